/*
 * Maps PRODUCTS objects to and from a 57-column SQLite table named PRODUCTS, on top of greenDAO's
 * AbstractDao, which calls the overrides here when it inserts, updates, loads and refreshes rows.
 * On write, each non-null getter value is bound to statement parameter ordinal + 1. On read, each
 * column is taken from the cursor at offset + ordinal and turned into a boxed value or null.
 * Nothing here looks a column up by name, so the order fixed by the Properties ordinals must match
 * the CREATE TABLE text, both bindValues methods and both readEntity methods. The table must
 * exist, through createTable, before any other call touches it, and a DAO built with a DaoSession
 * hands that session to every entity it attaches.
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
 * DAO for table "PRODUCTS".
*/
public class PRODUCTSDao extends AbstractDao<PRODUCTS, Long> {

    /**
     * Kept equal to the quoted table name in createTable and dropTable, which spell the name out
     * themselves, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "PRODUCTS";

    /**
     * Properties of entity PRODUCTS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, the ordinal, Java type, property name, primary-key flag
         * and column name. The ordinal is both the position in the CREATE TABLE column list and
         * the number readEntity adds to the cursor offset: Product_id, at 0, is bound to parameter
         * 1 and read from offset + 0. Only this property has the primary-key flag set, which ties
         * it to readKey, getKey, hasKey and updateKeyAfterInsert.
         */
        public final static Property Product_id = new Property(0, Long.class, "product_id", true, "product_id");
        /**
         * Long properties other than the key sit in plain INTEGER columns. createTable gives them
         * no foreign-key clause, so the database does not check that a company_id, outlet_id,
         * category_id, brand_id or supplier_id value matches any existing row.
         */
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        /**
         * Integer properties such as Shared live in INTEGER columns. On write the value is widened
         * to long for bindLong, and on read getInt turns it back into an int, with NULL kept as
         * null rather than 0.
         */
        public final static Property Shared = new Property(3, Integer.class, "shared", false, "shared");
        public final static Property Category_id = new Property(4, Long.class, "category_id", false, "category_id");
        /**
         * String properties map to TEXT columns and are bound with bindString. An empty string is
         * stored as an empty TEXT value, which stays distinct from the NULL left when the getter
         * returns null.
         */
        public final static Property Category_name = new Property(5, String.class, "category_name", false, "category_name");
        public final static Property Brand_id = new Property(6, Long.class, "brand_id", false, "brand_id");
        /**
         * Brand_name is stored beside Brand_id, as Category_name and Supplier_name are beside
         * theirs. Nothing in this class keeps a name consistent with its id, because each is
         * written and read as an independent column.
         */
        public final static Property Brand_name = new Property(7, String.class, "brand_name", false, "brand_name");
        public final static Property Supplier_id = new Property(8, Long.class, "supplier_id", false, "supplier_id");
        public final static Property Supplier_name = new Property(9, String.class, "supplier_name", false, "supplier_name");
        public final static Property Product_name = new Property(10, String.class, "product_name", false, "product_name");
        public final static Property Pinyin_code = new Property(11, String.class, "pinyin_code", false, "pinyin_code");
        public final static Property Barcode = new Property(12, String.class, "barcode", false, "barcode");
        public final static Property Item_no = new Property(13, String.class, "item_no", false, "item_no");
        public final static Property Sku = new Property(14, String.class, "sku", false, "sku");
        public final static Property Unit = new Property(15, String.class, "unit", false, "unit");
        /**
         * Prices are String properties in TEXT columns, so a QueryBuilder ordering or range
         * condition on them compares text, not numbers: "10.00" sorts before "9.50" because '1' is
         * less than '9'. Any arithmetic needs the string parsed first, outside this class.
         */
        public final static Property Supply_price = new Property(16, String.class, "supply_price", false, "supply_price");
        public final static Property Price = new Property(17, String.class, "price", false, "price");
        public final static Property Wholesale_price = new Property(18, String.class, "wholesale_price", false, "wholesale_price");
        public final static Property Size = new Property(19, String.class, "size", false, "size");
        public final static Property Vip_price = new Property(20, String.class, "vip_price", false, "vip_price");
        public final static Property Vip_discount_type = new Property(21, Integer.class, "vip_discount_type", false, "vip_discount_type");
        public final static Property Commission_type = new Property(22, Integer.class, "commission_type", false, "commission_type");
        /**
         * Commission_rate and Commission_amount follow the same rule as the prices: TEXT storage,
         * compared as text in queries, and returned exactly as they were written.
         */
        public final static Property Commission_rate = new Property(23, String.class, "commission_rate", false, "commission_rate");
        public final static Property Commission_amount = new Property(24, String.class, "commission_amount", false, "commission_amount");
        /**
         * Double properties map to REAL columns, bound with bindDouble and read with getDouble.
         * Exchange_point, at ordinal 37, is the only other Double property.
         */
        public final static Property Point_rate = new Property(25, Double.class, "point_rate", false, "point_rate");
        public final static Property Point_enabled = new Property(26, Integer.class, "point_enabled", false, "point_enabled");
        public final static Property Discount_enabled = new Property(27, Integer.class, "discount_enabled", false, "discount_enabled");
        public final static Property Have_cust_prop = new Property(28, Integer.class, "have_cust_prop", false, "have_cust_prop");
        /**
         * Cust_props is one TEXT column read and written as an opaque string; this DAO never
         * parses it. Cust_prop1 to Cust_prop5 are separate columns stored independently of it.
         */
        public final static Property Cust_props = new Property(29, String.class, "cust_props", false, "cust_props");
        public final static Property Art_no = new Property(30, String.class, "art_no", false, "art_no");
        public final static Property Active = new Property(31, String.class, "active", false, "active");
        public final static Property Del_flag = new Property(32, Integer.class, "del_flag", false, "del_flag");
        public final static Property Scale_flag = new Property(33, Integer.class, "scale_flag", false, "scale_flag");
        public final static Property Product_compid = new Property(34, String.class, "product_compid", false, "product_compid");
        public final static Property Gift_enabled = new Property(35, Integer.class, "gift_enabled", false, "gift_enabled");
        public final static Property Point_exchange_enabled = new Property(36, Integer.class, "point_exchange_enabled", false, "point_exchange_enabled");
        public final static Property Exchange_point = new Property(37, Double.class, "exchange_point", false, "exchange_point");
        public final static Property Origin = new Property(38, String.class, "origin", false, "origin");
        public final static Property Makings = new Property(39, String.class, "makings", false, "makings");
        public final static Property Cust_prop1 = new Property(40, String.class, "cust_prop1", false, "cust_prop1");
        public final static Property Cust_prop2 = new Property(41, String.class, "cust_prop2", false, "cust_prop2");
        public final static Property Cust_prop3 = new Property(42, String.class, "cust_prop3", false, "cust_prop3");
        public final static Property Cust_prop4 = new Property(43, String.class, "cust_prop4", false, "cust_prop4");
        public final static Property Cust_prop5 = new Property(44, String.class, "cust_prop5", false, "cust_prop5");
        public final static Property Production_date = new Property(45, String.class, "production_date", false, "production_date");
        /**
         * Save_days and Production_date are String properties, so their values go in and come out
         * as text with no numeric or date conversion in either direction.
         */
        public final static Property Save_days = new Property(46, String.class, "save_days", false, "save_days");
        public final static Property Cpv1_id = new Property(47, Long.class, "cpv1_id", false, "cpv1_id");
        public final static Property Cpv2_id = new Property(48, Long.class, "cpv2_id", false, "cpv2_id");
        public final static Property Img_url = new Property(49, String.class, "img_url", false, "img_url");
        public final static Property Update_time = new Property(50, String.class, "update_time", false, "update_time");
        /**
         * Min_purchase_quantity is an Integer in an INTEGER column. Null and 0 stay distinct,
         * because a null leaves the column NULL instead of binding 0.
         */
        public final static Property Min_purchase_quantity = new Property(51, Integer.class, "min_purchase_quantity", false, "min_purchase_quantity");
        public final static Property Iscyproduct = new Property(52, String.class, "iscyproduct", false, "iscyproduct");
        public final static Property Is_inventory = new Property(53, Integer.class, "is_inventory", false, "is_inventory");
        public final static Property Clear_flag = new Property(54, Integer.class, "clear_flag", false, "clear_flag");
        public final static Property Start_clear_time = new Property(55, String.class, "start_clear_time", false, "start_clear_time");
        /**
         * End_clear_time has the last ordinal, 56, making 57 columns. A new property would take
         * ordinal 57 and be appended to createTable, bound at parameter 58 in both bindValues
         * methods, read at offset + 57 in both readEntity methods, and added last to the PRODUCTS
         * constructor call.
         */
        public final static Property End_clear_time = new Property(56, String.class, "end_clear_time", false, "end_clear_time");
    }

    /**
     * Set only by the two-argument constructor and read in attachEntity. It stays null when the
     * one-argument constructor is used, and attachEntity then passes null on to the entity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session; entities it attaches later receive a null session.
     */
    public PRODUCTSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, as well as passing it to AbstractDao, because
     * attachEntity reads it from this field.
     */
    public PRODUCTSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "PRODUCTS"
        // (...), which does nothing when the table is already there. With false, running it
        // against an existing table makes SQLite raise an error and the call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // product_id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, and
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Every other column
        // lacks NOT NULL, DEFAULT and UNIQUE, so each may hold NULL and duplicates are accepted,
        // such as two rows with the same barcode. The column order here is the ordinal order that
        // the bind and read methods rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCTS\" (" + //
                "\"product_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: product_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"shared\" INTEGER," + // 3: shared
                "\"category_id\" INTEGER," + // 4: category_id
                "\"category_name\" TEXT," + // 5: category_name
                "\"brand_id\" INTEGER," + // 6: brand_id
                "\"brand_name\" TEXT," + // 7: brand_name
                "\"supplier_id\" INTEGER," + // 8: supplier_id
                "\"supplier_name\" TEXT," + // 9: supplier_name
                "\"product_name\" TEXT," + // 10: product_name
                "\"pinyin_code\" TEXT," + // 11: pinyin_code
                "\"barcode\" TEXT," + // 12: barcode
                "\"item_no\" TEXT," + // 13: item_no
                "\"sku\" TEXT," + // 14: sku
                "\"unit\" TEXT," + // 15: unit
                "\"supply_price\" TEXT," + // 16: supply_price
                "\"price\" TEXT," + // 17: price
                "\"wholesale_price\" TEXT," + // 18: wholesale_price
                "\"size\" TEXT," + // 19: size
                "\"vip_price\" TEXT," + // 20: vip_price
                "\"vip_discount_type\" INTEGER," + // 21: vip_discount_type
                "\"commission_type\" INTEGER," + // 22: commission_type
                "\"commission_rate\" TEXT," + // 23: commission_rate
                "\"commission_amount\" TEXT," + // 24: commission_amount
                "\"point_rate\" REAL," + // 25: point_rate
                "\"point_enabled\" INTEGER," + // 26: point_enabled
                "\"discount_enabled\" INTEGER," + // 27: discount_enabled
                "\"have_cust_prop\" INTEGER," + // 28: have_cust_prop
                "\"cust_props\" TEXT," + // 29: cust_props
                "\"art_no\" TEXT," + // 30: art_no
                "\"active\" TEXT," + // 31: active
                "\"del_flag\" INTEGER," + // 32: del_flag
                "\"scale_flag\" INTEGER," + // 33: scale_flag
                "\"product_compid\" TEXT," + // 34: product_compid
                "\"gift_enabled\" INTEGER," + // 35: gift_enabled
                "\"point_exchange_enabled\" INTEGER," + // 36: point_exchange_enabled
                "\"exchange_point\" REAL," + // 37: exchange_point
                "\"origin\" TEXT," + // 38: origin
                "\"makings\" TEXT," + // 39: makings
                "\"cust_prop1\" TEXT," + // 40: cust_prop1
                "\"cust_prop2\" TEXT," + // 41: cust_prop2
                "\"cust_prop3\" TEXT," + // 42: cust_prop3
                "\"cust_prop4\" TEXT," + // 43: cust_prop4
                "\"cust_prop5\" TEXT," + // 44: cust_prop5
                "\"production_date\" TEXT," + // 45: production_date
                "\"save_days\" TEXT," + // 46: save_days
                "\"cpv1_id\" INTEGER," + // 47: cpv1_id
                "\"cpv2_id\" INTEGER," + // 48: cpv2_id
                "\"img_url\" TEXT," + // 49: img_url
                "\"update_time\" TEXT," + // 50: update_time
                "\"min_purchase_quantity\" INTEGER," + // 51: min_purchase_quantity
                "\"iscyproduct\" TEXT," + // 52: iscyproduct
                "\"is_inventory\" INTEGER," + // 53: is_inventory
                "\"clear_flag\" INTEGER," + // 54: clear_flag
                "\"start_clear_time\" TEXT," + // 55: start_clear_time
                "\"end_clear_time\" TEXT);"); // 56: end_clear_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with true it
        // is skipped without error. All stored rows are lost along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCTS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Column ordinal n goes to parameter n +
     * 1, because SQL parameters count from 1. This overload, taking a greenDAO DatabaseStatement,
     * and the SQLiteStatement overload below must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PRODUCTS entity) {
        // Bindings are cleared first because each null field is skipped rather than bound. When
        // one statement is run for several entities in turn, this stops a parameter from keeping
        // the previous entity's value where the current entity has null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next rowid, and
        // updateKeyAfterInsert then writes it back to the entity.
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(1, product_id);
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
            // The Integer is unboxed and widened to long, so shared = 3 binds as 3L into the
            // INTEGER column at parameter 4.
            stmt.bindLong(4, shared);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(5, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            // An example of the index rule: category_name has ordinal 5, so it binds at parameter
            // 6. A null name leaves parameter 6 as NULL after clearBindings.
            stmt.bindString(6, category_name);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(7, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(8, brand_name);
        }
 
        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(9, supplier_id);
        }
 
        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(10, supplier_name);
        }
 
        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(11, product_name);
        }
 
        String pinyin_code = entity.getPinyin_code();
        if (pinyin_code != null) {
            stmt.bindString(12, pinyin_code);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(13, barcode);
        }
 
        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(14, item_no);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(15, sku);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(16, unit);
        }
 
        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(17, supply_price);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            // The price goes in as text, unchanged: "12.50" binds as the string "12.50" and keeps
            // its trailing zero, because the TEXT column stores the string as given.
            stmt.bindString(18, price);
        }
 
        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(19, wholesale_price);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
 
        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(21, vip_price);
        }
 
        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(22, vip_discount_type);
        }
 
        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(23, commission_type);
        }
 
        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(24, commission_rate);
        }
 
        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(25, commission_amount);
        }
 
        Double point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            // point_rate binds as a double into the REAL column at parameter 26. As with every
            // other field, null is skipped rather than written as 0.
            stmt.bindDouble(26, point_rate);
        }
 
        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(27, point_enabled);
        }
 
        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(28, discount_enabled);
        }
 
        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(29, have_cust_prop);
        }
 
        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(30, cust_props);
        }
 
        String art_no = entity.getArt_no();
        if (art_no != null) {
            stmt.bindString(31, art_no);
        }
 
        String active = entity.getActive();
        if (active != null) {
            stmt.bindString(32, active);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(33, del_flag);
        }
 
        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(34, scale_flag);
        }
 
        String product_compid = entity.getProduct_compid();
        if (product_compid != null) {
            stmt.bindString(35, product_compid);
        }
 
        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(36, gift_enabled);
        }
 
        Integer point_exchange_enabled = entity.getPoint_exchange_enabled();
        if (point_exchange_enabled != null) {
            stmt.bindLong(37, point_exchange_enabled);
        }
 
        Double exchange_point = entity.getExchange_point();
        if (exchange_point != null) {
            stmt.bindDouble(38, exchange_point);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(39, origin);
        }
 
        String makings = entity.getMakings();
        if (makings != null) {
            stmt.bindString(40, makings);
        }
 
        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(41, cust_prop1);
        }
 
        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(42, cust_prop2);
        }
 
        String cust_prop3 = entity.getCust_prop3();
        if (cust_prop3 != null) {
            stmt.bindString(43, cust_prop3);
        }
 
        String cust_prop4 = entity.getCust_prop4();
        if (cust_prop4 != null) {
            stmt.bindString(44, cust_prop4);
        }
 
        String cust_prop5 = entity.getCust_prop5();
        if (cust_prop5 != null) {
            stmt.bindString(45, cust_prop5);
        }
 
        String production_date = entity.getProduction_date();
        if (production_date != null) {
            stmt.bindString(46, production_date);
        }
 
        String save_days = entity.getSave_days();
        if (save_days != null) {
            stmt.bindString(47, save_days);
        }
 
        Long cpv1_id = entity.getCpv1_id();
        if (cpv1_id != null) {
            stmt.bindLong(48, cpv1_id);
        }
 
        Long cpv2_id = entity.getCpv2_id();
        if (cpv2_id != null) {
            stmt.bindLong(49, cpv2_id);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(50, img_url);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            // update_time is stored as whatever string the entity holds. No date parsing or
            // formatting happens on the way in or out.
            stmt.bindString(51, update_time);
        }
 
        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(52, min_purchase_quantity);
        }
 
        String iscyproduct = entity.getIscyproduct();
        if (iscyproduct != null) {
            stmt.bindString(53, iscyproduct);
        }
 
        Integer is_inventory = entity.getIs_inventory();
        if (is_inventory != null) {
            stmt.bindLong(54, is_inventory);
        }
 
        Integer clear_flag = entity.getClear_flag();
        if (clear_flag != null) {
            stmt.bindLong(55, clear_flag);
        }
 
        String start_clear_time = entity.getStart_clear_time();
        if (start_clear_time != null) {
            stmt.bindString(56, start_clear_time);
        }
 
        String end_clear_time = entity.getEnd_clear_time();
        if (end_clear_time != null) {
            // end_clear_time, at parameter 57, is the last binding. The statement being filled has
            // to list its 57 columns in this same order.
            stmt.bindString(57, end_clear_time);
        }
    }

    /**
     * Same mapping as the overload above, but for a raw Android SQLiteStatement. AbstractDao may
     * use either one, so any column added, removed or moved has to be changed in both, or inserts
     * will differ depending on the path taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PRODUCTS entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit a
        // binding left by a previous entity.
        stmt.clearBindings();
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            // As in the other overload, a null id lets SQLite choose the rowid on insert.
            stmt.bindLong(1, product_id);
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
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(5, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(6, category_name);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(7, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(8, brand_name);
        }
 
        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(9, supplier_id);
        }
 
        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(10, supplier_name);
        }
 
        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(11, product_name);
        }
 
        String pinyin_code = entity.getPinyin_code();
        if (pinyin_code != null) {
            stmt.bindString(12, pinyin_code);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(13, barcode);
        }
 
        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(14, item_no);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(15, sku);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(16, unit);
        }
 
        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(17, supply_price);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            // price binds at parameter 18 as text, the same as in the DatabaseStatement overload.
            stmt.bindString(18, price);
        }
 
        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(19, wholesale_price);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
 
        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(21, vip_price);
        }
 
        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(22, vip_discount_type);
        }
 
        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(23, commission_type);
        }
 
        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(24, commission_rate);
        }
 
        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(25, commission_amount);
        }
 
        Double point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            stmt.bindDouble(26, point_rate);
        }
 
        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(27, point_enabled);
        }
 
        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(28, discount_enabled);
        }
 
        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(29, have_cust_prop);
        }
 
        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(30, cust_props);
        }
 
        String art_no = entity.getArt_no();
        if (art_no != null) {
            stmt.bindString(31, art_no);
        }
 
        String active = entity.getActive();
        if (active != null) {
            stmt.bindString(32, active);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(33, del_flag);
        }
 
        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(34, scale_flag);
        }
 
        String product_compid = entity.getProduct_compid();
        if (product_compid != null) {
            stmt.bindString(35, product_compid);
        }
 
        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(36, gift_enabled);
        }
 
        Integer point_exchange_enabled = entity.getPoint_exchange_enabled();
        if (point_exchange_enabled != null) {
            stmt.bindLong(37, point_exchange_enabled);
        }
 
        Double exchange_point = entity.getExchange_point();
        if (exchange_point != null) {
            stmt.bindDouble(38, exchange_point);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(39, origin);
        }
 
        String makings = entity.getMakings();
        if (makings != null) {
            stmt.bindString(40, makings);
        }
 
        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(41, cust_prop1);
        }
 
        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(42, cust_prop2);
        }
 
        String cust_prop3 = entity.getCust_prop3();
        if (cust_prop3 != null) {
            stmt.bindString(43, cust_prop3);
        }
 
        String cust_prop4 = entity.getCust_prop4();
        if (cust_prop4 != null) {
            stmt.bindString(44, cust_prop4);
        }
 
        String cust_prop5 = entity.getCust_prop5();
        if (cust_prop5 != null) {
            stmt.bindString(45, cust_prop5);
        }
 
        String production_date = entity.getProduction_date();
        if (production_date != null) {
            stmt.bindString(46, production_date);
        }
 
        String save_days = entity.getSave_days();
        if (save_days != null) {
            stmt.bindString(47, save_days);
        }
 
        Long cpv1_id = entity.getCpv1_id();
        if (cpv1_id != null) {
            stmt.bindLong(48, cpv1_id);
        }
 
        Long cpv2_id = entity.getCpv2_id();
        if (cpv2_id != null) {
            stmt.bindLong(49, cpv2_id);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(50, img_url);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(51, update_time);
        }
 
        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(52, min_purchase_quantity);
        }
 
        String iscyproduct = entity.getIscyproduct();
        if (iscyproduct != null) {
            stmt.bindString(53, iscyproduct);
        }
 
        Integer is_inventory = entity.getIs_inventory();
        if (is_inventory != null) {
            stmt.bindLong(54, is_inventory);
        }
 
        Integer clear_flag = entity.getClear_flag();
        if (clear_flag != null) {
            stmt.bindLong(55, clear_flag);
        }
 
        String start_clear_time = entity.getStart_clear_time();
        if (start_clear_time != null) {
            stmt.bindString(56, start_clear_time);
        }
 
        String end_clear_time = entity.getEnd_clear_time();
        if (end_clear_time != null) {
            // The last binding, parameter 57, matching the other overload.
            stmt.bindString(57, end_clear_time);
        }
    }

    /**
     * After the base class's own handling, the entity receives this DAO's session. That session is
     * null if the DAO was built with the one-argument constructor.
     */
    @Override
    protected final void attachEntity(PRODUCTS entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column, at offset + 0. isNull is checked before getLong, so a NULL key
     * comes back as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 keeps the same form as readEntity, so the key is read from wherever this
        // entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the current row, passing all 57 columns to the PRODUCTS constructor
     * in ordinal order. The offset says where this entity's columns start in the cursor: with
     * offset 10, product_name (ordinal 10) comes from cursor column 20. Each isNull check turns a
     * NULL column into a null field instead of whatever the typed getter returns for NULL.
     */
    @Override
    public PRODUCTS readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so their order must follow the PRODUCTS
        // constructor's parameter list exactly. Two adjacent String or Long columns swapped here
        // would compile and silently put values in the wrong fields.
        PRODUCTS entity = new PRODUCTS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // product_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // shared
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // category_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category_name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // brand_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // brand_name
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // supplier_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // supplier_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // product_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pinyin_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // barcode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // item_no
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sku
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // supply_price
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // price
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // wholesale_price
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // size
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vip_price
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // vip_discount_type
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // commission_type
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // commission_rate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // commission_amount
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // point_rate
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // point_enabled
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // discount_enabled
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // have_cust_prop
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cust_props
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // art_no
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // active
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // del_flag
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // scale_flag
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // product_compid
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // gift_enabled
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // point_exchange_enabled
            cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37), // exchange_point
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // origin
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // makings
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // cust_prop1
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // cust_prop2
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // cust_prop3
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // cust_prop4
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // cust_prop5
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // production_date
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // save_days
            cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47), // cpv1_id
            cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48), // cpv2_id
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // img_url
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // update_time
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // min_purchase_quantity
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // iscyproduct
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // is_inventory
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // clear_flag
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // start_clear_time
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56) // end_clear_time
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from a row by calling every setter, so a NULL column
     * overwrites a field that held a value with null. The offset works as in the other readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, PRODUCTS entity, int offset) {
        // The id is overwritten too, so the object takes the key of whatever row the cursor is
        // positioned on.
        entity.setProduct_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShared(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // category_id uses getLong to match its Long property. With offset 0 it reads cursor
        // column 4.
        entity.setCategory_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrand_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBrand_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSupplier_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSupplier_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProduct_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPinyin_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBarcode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setItem_no(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSku(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSupply_price(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrice(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWholesale_price(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSize(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVip_price(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVip_discount_type(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCommission_type(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCommission_rate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCommission_amount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // point_rate comes back through getDouble. Because the column is REAL, a value such as 0.1
        // returns as the nearest double, not as an exact decimal.
        entity.setPoint_rate(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setPoint_enabled(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setDiscount_enabled(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setHave_cust_prop(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setCust_props(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setArt_no(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // active is read back as a string to match its TEXT column, while the nearby del_flag and
        // scale_flag are read as ints.
        entity.setActive(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDel_flag(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setScale_flag(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setProduct_compid(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setGift_enabled(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setPoint_exchange_enabled(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setExchange_point(cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37));
        entity.setOrigin(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setMakings(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setCust_prop1(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setCust_prop2(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setCust_prop3(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCust_prop4(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setCust_prop5(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setProduction_date(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSave_days(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setCpv1_id(cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47));
        entity.setCpv2_id(cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48));
        entity.setImg_url(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setUpdate_time(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setMin_purchase_quantity(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setIscyproduct(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setIs_inventory(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setClear_flag(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setStart_clear_time(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        // The last setter reads offset + 56, so the cursor row must carry all 57 columns from
        // offset onward, or this read fails.
        entity.setEnd_clear_time(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
     }
    
    /**
     * After an insert, the rowId SQLite returns is the product_id, because an INTEGER PRIMARY KEY
     * column is the rowid. Writing it back gives the entity its key, so later updates, deletes and
     * getKey find the row. For example, inserting an entity with a null id into a table whose
     * highest id ever used is 41 yields rowId 42, and product_id becomes 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(PRODUCTS entity, long rowId) {
        entity.setProduct_id(rowId);
        // The same rowId is returned boxed as the entity's key.
        return rowId;
    }
    
    /**
     * Returns null for a null entity. Otherwise it returns the id, which stays null until the
     * entity's id is set or an insert writes one back.
     */
    @Override
    public Long getKey(PRODUCTS entity) {
        if(entity != null) {
            return entity.getProduct_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly, so it needs a non-null argument. It
     * returns true only once product_id holds a value.
     */
    @Override
    public boolean hasKey(PRODUCTS entity) {
        return entity.getProduct_id() != null;
    }

    /**
     * Returning true lets AbstractDao run update statements for this entity type. Those statements
     * use the bindValues mapping above and locate the row by product_id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
