/*
 * Maps shopping-cart line entities to and from one SQLite table of 56 columns through greenDAO's
 * AbstractDao, keyed by a Long id. Properties fixes each column's ordinal, Java type and name. The
 * same ordinals drive the CREATE TABLE column order, the 1-based bind positions used when writing
 * (ordinal + 1) and the cursor positions used when reading (offset + ordinal), so all of them must
 * change together. Writes go from entity through bindValues into a statement, and reads go from a
 * cursor through readEntity into a new or existing entity. After an insert, updateKeyAfterInsert
 * stores the row id SQLite assigned back into the entity, and any DaoSession supplied at
 * construction is handed to each attached entity.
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
 * DAO for table "SHOPPINGCARTS".
*/
public class SHOPPINGCARTSDao extends AbstractDao<SHOPPINGCARTS, Long> {

    /**
     * Name of the table handled here. createTable and dropTable spell the quoted name out in their
     * own SQL strings rather than reading this constant, so renaming the table means editing all
     * three places.
     */
    public static final String TABLENAME = "SHOPPINGCARTS";

    /**
     * Properties of entity SHOPPINGCARTS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity property name, the
         * primary-key flag and the column name. Id is the only entry with the flag set to true,
         * which matches the DAO's Long key type. Ordinal 0 puts id at bind position 1 and at
         * cursor column offset + 0, which is also where readKey looks.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * This and the other *_id columns except id are ordinary nullable INTEGER columns with no
         * REFERENCES clause in createTable, so the database does not check their values against
         * any other table.
         */
        public final static Property Outlet_id = new Property(1, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Category_id = new Property(2, Long.class, "category_id", false, "category_id");
        public final static Property Category_name = new Property(3, String.class, "category_name", false, "category_name");
        public final static Property Brand_id = new Property(4, Long.class, "brand_id", false, "brand_id");
        public final static Property Brand_name = new Property(5, String.class, "brand_name", false, "brand_name");
        public final static Property Supplier_id = new Property(6, Long.class, "supplier_id", false, "supplier_id");
        public final static Property Supplier_name = new Property(7, String.class, "supplier_name", false, "supplier_name");
        /**
         * QueryBuilder conditions such as Properties.Product_id.eq(value) use the column name
         * given last here. That name and the quoted name in createTable must agree, or queries
         * would target a column the table does not have.
         */
        public final static Property Product_id = new Property(8, Long.class, "product_id", false, "product_id");
        public final static Property Product_name = new Property(9, String.class, "product_name", false, "product_name");
        /**
         * Barcode is a String stored as TEXT rather than INTEGER, so a code with leading zeros,
         * for example "0042", keeps them exactly as written.
         */
        public final static Property Barcode = new Property(10, String.class, "barcode", false, "barcode");
        public final static Property Size = new Property(11, String.class, "size", false, "size");
        public final static Property Cust_props = new Property(12, String.class, "cust_props", false, "cust_props");
        public final static Property Unit = new Property(13, String.class, "unit", false, "unit");
        /**
         * The price, rate, amount and subtotal properties are declared as String and stored in
         * TEXT columns, so the database holds them as text. A QueryBuilder comparison or ORDER BY
         * on them compares characters, not numbers: "10.00" sorts before "9.50".
         */
        public final static Property Supply_price = new Property(14, String.class, "supply_price", false, "supply_price");
        public final static Property Price = new Property(15, String.class, "price", false, "price");
        public final static Property Wholesale_price = new Property(16, String.class, "wholesale_price", false, "wholesale_price");
        public final static Property Vip_price = new Property(17, String.class, "vip_price", false, "vip_price");
        /**
         * Flag-like properties such as this one are Integer rather than Boolean. They are written
         * with bindLong and read with getInt, so any int value round-trips, not only 0 and 1, and
         * a null stays null.
         */
        public final static Property Discount_enabled = new Property(18, Integer.class, "discount_enabled", false, "discount_enabled");
        public final static Property Vip_discount_type = new Property(19, Integer.class, "vip_discount_type", false, "vip_discount_type");
        public final static Property Commission_type = new Property(20, Integer.class, "commission_type", false, "commission_type");
        public final static Property Commission_rate = new Property(21, String.class, "commission_rate", false, "commission_rate");
        public final static Property Commission_amount = new Property(22, String.class, "commission_amount", false, "commission_amount");
        public final static Property Discount = new Property(23, String.class, "discount", false, "discount");
        public final static Property Sale_price = new Property(24, String.class, "sale_price", false, "sale_price");
        /**
         * Qty is the only Double property and maps to the only REAL column. It is written with
         * bindDouble and read with getDouble, so a fractional quantity such as 0.75 survives the
         * round trip, which the Integer columns would not allow.
         */
        public final static Property Qty = new Property(25, Double.class, "qty", false, "qty");
        public final static Property Subtotal = new Property(26, String.class, "subtotal", false, "subtotal");
        public final static Property Point_enabled = new Property(27, Integer.class, "point_enabled", false, "point_enabled");
        public final static Property Point_rate = new Property(28, String.class, "point_rate", false, "point_rate");
        public final static Property Subtotal_points = new Property(29, String.class, "subtotal_points", false, "subtotal_points");
        public final static Property Subtotal_commission = new Property(30, String.class, "subtotal_commission", false, "subtotal_commission");
        public final static Property Refund_flag = new Property(31, Integer.class, "refund_flag", false, "refund_flag");
        public final static Property Scale_flag = new Property(32, Integer.class, "scale_flag", false, "scale_flag");
        /**
         * Update_date and Update_time are plain TEXT. Nothing in this DAO formats or parses them,
         * so whatever string the entity holds is stored unchanged, and any ordering on them is by
         * text.
         */
        public final static Property Update_date = new Property(33, String.class, "update_date", false, "update_date");
        public final static Property Tastes = new Property(34, String.class, "tastes", false, "tastes");
        public final static Property Remark = new Property(35, String.class, "remark", false, "remark");
        public final static Property Employee_id = new Property(36, Long.class, "employee_id", false, "employee_id");
        public final static Property Employee_name = new Property(37, String.class, "employee_name", false, "employee_name");
        public final static Property Item_no = new Property(38, String.class, "item_no", false, "item_no");
        public final static Property Related_seq = new Property(39, Long.class, "related_seq", false, "related_seq");
        public final static Property Parent_seq = new Property(40, Long.class, "parent_seq", false, "parent_seq");
        public final static Property Prom_type = new Property(41, Integer.class, "prom_type", false, "prom_type");
        public final static Property Prom_id = new Property(42, Long.class, "prom_id", false, "prom_id");
        public final static Property Allow_double_discount = new Property(43, Integer.class, "allow_double_discount", false, "allow_double_discount");
        public final static Property Gift_enabled = new Property(44, Integer.class, "gift_enabled", false, "gift_enabled");
        public final static Property Gift_flag = new Property(45, Integer.class, "gift_flag", false, "gift_flag");
        public final static Property Img_url = new Property(46, String.class, "img_url", false, "img_url");
        public final static Property Update_time = new Property(47, String.class, "update_time", false, "update_time");
        public final static Property Servedishes_time = new Property(48, String.class, "servedishes_time", false, "servedishes_time");
        public final static Property Servedishes_status = new Property(49, Integer.class, "servedishes_status", false, "servedishes_status");
        public final static Property Origin_id = new Property(50, Long.class, "origin_id", false, "origin_id");
        public final static Property Cust_prop1 = new Property(51, String.class, "cust_prop1", false, "cust_prop1");
        public final static Property Cust_prop2 = new Property(52, String.class, "cust_prop2", false, "cust_prop2");
        public final static Property Have_cust_prop = new Property(53, Integer.class, "have_cust_prop", false, "have_cust_prop");
        public final static Property Shared = new Property(54, Integer.class, "shared", false, "shared");
        /**
         * Ordinal 55 is the last one. With id at 0, the table has 56 columns, which is why
         * bindValues ends at position 56 and readEntity reads up to offset + 55. A new column must
         * take ordinal 56 here and be appended in the same place in createTable, both bindValues
         * overloads and both readEntity forms.
         */
        public final static Property Min_purchase_quantity = new Property(55, Integer.class, "min_purchase_quantity", false, "min_purchase_quantity");
    }

    /**
     * Session given to each entity in attachEntity. Only the two-argument constructor sets it.
     * With the one-argument constructor it stays null, and entities are attached with a null
     * session.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO from the table configuration alone, so daoSession stays null.
     */
    public SHOPPINGCARTSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a session. The base class receives it, and this field keeps its own
     * reference for attachEntity.
     */
    public SHOPPINGCARTSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing. With false, a second call fails with
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order and must stay that way. Only id carries a
        // constraint: as INTEGER PRIMARY KEY it is an alias for SQLite's rowid, and AUTOINCREMENT
        // keeps SQLite from handing out again the ids of deleted rows. Every other column is
        // nullable with no default, so a parameter left unbound on insert stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPINGCARTS\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"outlet_id\" INTEGER," + // 1: outlet_id
                "\"category_id\" INTEGER," + // 2: category_id
                "\"category_name\" TEXT," + // 3: category_name
                "\"brand_id\" INTEGER," + // 4: brand_id
                "\"brand_name\" TEXT," + // 5: brand_name
                "\"supplier_id\" INTEGER," + // 6: supplier_id
                "\"supplier_name\" TEXT," + // 7: supplier_name
                "\"product_id\" INTEGER," + // 8: product_id
                "\"product_name\" TEXT," + // 9: product_name
                "\"barcode\" TEXT," + // 10: barcode
                "\"size\" TEXT," + // 11: size
                "\"cust_props\" TEXT," + // 12: cust_props
                "\"unit\" TEXT," + // 13: unit
                "\"supply_price\" TEXT," + // 14: supply_price
                "\"price\" TEXT," + // 15: price
                "\"wholesale_price\" TEXT," + // 16: wholesale_price
                "\"vip_price\" TEXT," + // 17: vip_price
                "\"discount_enabled\" INTEGER," + // 18: discount_enabled
                "\"vip_discount_type\" INTEGER," + // 19: vip_discount_type
                "\"commission_type\" INTEGER," + // 20: commission_type
                "\"commission_rate\" TEXT," + // 21: commission_rate
                "\"commission_amount\" TEXT," + // 22: commission_amount
                "\"discount\" TEXT," + // 23: discount
                "\"sale_price\" TEXT," + // 24: sale_price
                "\"qty\" REAL," + // 25: qty
                "\"subtotal\" TEXT," + // 26: subtotal
                "\"point_enabled\" INTEGER," + // 27: point_enabled
                "\"point_rate\" TEXT," + // 28: point_rate
                "\"subtotal_points\" TEXT," + // 29: subtotal_points
                "\"subtotal_commission\" TEXT," + // 30: subtotal_commission
                "\"refund_flag\" INTEGER," + // 31: refund_flag
                "\"scale_flag\" INTEGER," + // 32: scale_flag
                "\"update_date\" TEXT," + // 33: update_date
                "\"tastes\" TEXT," + // 34: tastes
                "\"remark\" TEXT," + // 35: remark
                "\"employee_id\" INTEGER," + // 36: employee_id
                "\"employee_name\" TEXT," + // 37: employee_name
                "\"item_no\" TEXT," + // 38: item_no
                "\"related_seq\" INTEGER," + // 39: related_seq
                "\"parent_seq\" INTEGER," + // 40: parent_seq
                "\"prom_type\" INTEGER," + // 41: prom_type
                "\"prom_id\" INTEGER," + // 42: prom_id
                "\"allow_double_discount\" INTEGER," + // 43: allow_double_discount
                "\"gift_enabled\" INTEGER," + // 44: gift_enabled
                "\"gift_flag\" INTEGER," + // 45: gift_flag
                "\"img_url\" TEXT," + // 46: img_url
                "\"update_time\" TEXT," + // 47: update_time
                "\"servedishes_time\" TEXT," + // 48: servedishes_time
                "\"servedishes_status\" INTEGER," + // 49: servedishes_status
                "\"origin_id\" INTEGER," + // 50: origin_id
                "\"cust_prop1\" TEXT," + // 51: cust_prop1
                "\"cust_prop2\" TEXT," + // 52: cust_prop2
                "\"have_cust_prop\" INTEGER," + // 53: have_cust_prop
                "\"shared\" INTEGER," + // 54: shared
                "\"min_purchase_quantity\" INTEGER);"); // 55: min_purchase_quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing. With false, SQLite
        // reports an error. Either way, a successful drop deletes every stored row along with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPINGCARTS\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into an insert or update statement through greenDAO's Database
     * abstraction. Positions are 1-based, so each field goes to its Property ordinal plus one:
     * category_name, ordinal 3, binds at position 4. The SQLiteStatement overload below repeats
     * this mapping, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SHOPPINGCARTS entity) {
        // A statement can be reused from one entity to the next. Clearing first leaves every
        // position NULL, so a field that is null here is written as NULL rather than keeping the
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        // A null id is left unbound and therefore NULL, so on insert SQLite picks a new row id,
        // which updateKeyAfterInsert then copies into the entity. A non-null id is written as
        // given, and inserting one that already exists violates the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable field follows the same pattern: read it through the getter, bind it only
        // when non-null, and otherwise rely on the NULL left by clearBindings.
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(2, outlet_id);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }
 
        // Strings go through bindString and are stored as TEXT without conversion.
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(4, category_name);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(5, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(6, brand_name);
        }
 
        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(7, supplier_id);
        }
 
        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(8, supplier_name);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(9, product_id);
        }
 
        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(10, product_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(11, barcode);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
 
        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(13, cust_props);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        // Prices are bound as strings, so the stored text is exactly what the entity holds, with
        // no rounding or parsing on the way in.
        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(15, supply_price);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(16, price);
        }
 
        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(17, wholesale_price);
        }
 
        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(18, vip_price);
        }
 
        // An Integer widens to long for bindLong, and readEntity reads it back with getInt.
        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(19, discount_enabled);
        }
 
        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(20, vip_discount_type);
        }
 
        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(21, commission_type);
        }
 
        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(22, commission_rate);
        }
 
        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(23, commission_amount);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(24, discount);
        }
 
        String sale_price = entity.getSale_price();
        if (sale_price != null) {
            stmt.bindString(25, sale_price);
        }
 
        // qty is the only field bound with bindDouble, matching its REAL column.
        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(26, qty);
        }
 
        String subtotal = entity.getSubtotal();
        if (subtotal != null) {
            stmt.bindString(27, subtotal);
        }
 
        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(28, point_enabled);
        }
 
        String point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            stmt.bindString(29, point_rate);
        }
 
        String subtotal_points = entity.getSubtotal_points();
        if (subtotal_points != null) {
            stmt.bindString(30, subtotal_points);
        }
 
        String subtotal_commission = entity.getSubtotal_commission();
        if (subtotal_commission != null) {
            stmt.bindString(31, subtotal_commission);
        }
 
        Integer refund_flag = entity.getRefund_flag();
        if (refund_flag != null) {
            stmt.bindLong(32, refund_flag);
        }
 
        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(33, scale_flag);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(34, update_date);
        }
 
        String tastes = entity.getTastes();
        if (tastes != null) {
            stmt.bindString(35, tastes);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(36, remark);
        }
 
        // Long values bind directly with bindLong, and a null leaves the column NULL, not 0.
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(37, employee_id);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(38, employee_name);
        }
 
        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(39, item_no);
        }
 
        Long related_seq = entity.getRelated_seq();
        if (related_seq != null) {
            stmt.bindLong(40, related_seq);
        }
 
        Long parent_seq = entity.getParent_seq();
        if (parent_seq != null) {
            stmt.bindLong(41, parent_seq);
        }
 
        Integer prom_type = entity.getProm_type();
        if (prom_type != null) {
            stmt.bindLong(42, prom_type);
        }
 
        Long prom_id = entity.getProm_id();
        if (prom_id != null) {
            stmt.bindLong(43, prom_id);
        }
 
        Integer allow_double_discount = entity.getAllow_double_discount();
        if (allow_double_discount != null) {
            stmt.bindLong(44, allow_double_discount);
        }
 
        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(45, gift_enabled);
        }
 
        Integer gift_flag = entity.getGift_flag();
        if (gift_flag != null) {
            stmt.bindLong(46, gift_flag);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(47, img_url);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(48, update_time);
        }
 
        String servedishes_time = entity.getServedishes_time();
        if (servedishes_time != null) {
            stmt.bindString(49, servedishes_time);
        }
 
        Integer servedishes_status = entity.getServedishes_status();
        if (servedishes_status != null) {
            stmt.bindLong(50, servedishes_status);
        }
 
        Long origin_id = entity.getOrigin_id();
        if (origin_id != null) {
            stmt.bindLong(51, origin_id);
        }
 
        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(52, cust_prop1);
        }
 
        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(53, cust_prop2);
        }
 
        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(54, have_cust_prop);
        }
 
        Integer shared = entity.getShared();
        if (shared != null) {
            stmt.bindLong(55, shared);
        }
 
        // Position 56 is the last parameter, matching ordinal 55.
        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(56, min_purchase_quantity);
        }
    }

    /**
     * Same column-to-position mapping as the DatabaseStatement overload above, for Android's
     * SQLiteStatement. A change to one must be copied to the other, or rows written through one
     * statement type would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SHOPPINGCARTS entity) {
        // Clears values left from an earlier use, so fields not bound below are NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(2, outlet_id);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(4, category_name);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(5, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(6, brand_name);
        }
 
        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(7, supplier_id);
        }
 
        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(8, supplier_name);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(9, product_id);
        }
 
        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(10, product_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(11, barcode);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
 
        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(13, cust_props);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(15, supply_price);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(16, price);
        }
 
        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(17, wholesale_price);
        }
 
        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(18, vip_price);
        }
 
        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(19, discount_enabled);
        }
 
        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(20, vip_discount_type);
        }
 
        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(21, commission_type);
        }
 
        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(22, commission_rate);
        }
 
        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(23, commission_amount);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(24, discount);
        }
 
        String sale_price = entity.getSale_price();
        if (sale_price != null) {
            stmt.bindString(25, sale_price);
        }
 
        // Bound as a double for the REAL column, as in the other overload.
        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(26, qty);
        }
 
        String subtotal = entity.getSubtotal();
        if (subtotal != null) {
            stmt.bindString(27, subtotal);
        }
 
        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(28, point_enabled);
        }
 
        String point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            stmt.bindString(29, point_rate);
        }
 
        String subtotal_points = entity.getSubtotal_points();
        if (subtotal_points != null) {
            stmt.bindString(30, subtotal_points);
        }
 
        String subtotal_commission = entity.getSubtotal_commission();
        if (subtotal_commission != null) {
            stmt.bindString(31, subtotal_commission);
        }
 
        Integer refund_flag = entity.getRefund_flag();
        if (refund_flag != null) {
            stmt.bindLong(32, refund_flag);
        }
 
        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(33, scale_flag);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(34, update_date);
        }
 
        String tastes = entity.getTastes();
        if (tastes != null) {
            stmt.bindString(35, tastes);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(36, remark);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(37, employee_id);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(38, employee_name);
        }
 
        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(39, item_no);
        }
 
        Long related_seq = entity.getRelated_seq();
        if (related_seq != null) {
            stmt.bindLong(40, related_seq);
        }
 
        Long parent_seq = entity.getParent_seq();
        if (parent_seq != null) {
            stmt.bindLong(41, parent_seq);
        }
 
        Integer prom_type = entity.getProm_type();
        if (prom_type != null) {
            stmt.bindLong(42, prom_type);
        }
 
        Long prom_id = entity.getProm_id();
        if (prom_id != null) {
            stmt.bindLong(43, prom_id);
        }
 
        Integer allow_double_discount = entity.getAllow_double_discount();
        if (allow_double_discount != null) {
            stmt.bindLong(44, allow_double_discount);
        }
 
        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(45, gift_enabled);
        }
 
        Integer gift_flag = entity.getGift_flag();
        if (gift_flag != null) {
            stmt.bindLong(46, gift_flag);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(47, img_url);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(48, update_time);
        }
 
        String servedishes_time = entity.getServedishes_time();
        if (servedishes_time != null) {
            stmt.bindString(49, servedishes_time);
        }
 
        Integer servedishes_status = entity.getServedishes_status();
        if (servedishes_status != null) {
            stmt.bindLong(50, servedishes_status);
        }
 
        Long origin_id = entity.getOrigin_id();
        if (origin_id != null) {
            stmt.bindLong(51, origin_id);
        }
 
        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(52, cust_prop1);
        }
 
        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(53, cust_prop2);
        }
 
        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(54, have_cust_prop);
        }
 
        Integer shared = entity.getShared();
        if (shared != null) {
            stmt.bindLong(55, shared);
        }
 
        // Last field, at position 56, matching ordinal 55.
        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(56, min_purchase_quantity);
        }
    }

    /**
     * Hook the base class calls to attach an entity. It runs the base behaviour first and then
     * hands the entity this DAO's session. That session is null if the one-argument constructor
     * built this DAO.
     */
    @Override
    protected final void attachEntity(SHOPPINGCARTS entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at column offset + 0. Checking isNull first turns a NULL
        // column into a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the current cursor row. offset is the cursor column where this
     * table's columns begin, so the same code reads rows whose columns start after others. With
     * offset 10, id is read from column 10 and min_purchase_quantity from column 65.
     */
    @Override
    public SHOPPINGCARTS readEntity(Cursor cursor, int offset) {
        // Values are passed positionally, so the argument order must match the SHOPPINGCARTS
        // constructor's parameter order. Each argument checks isNull first, so NULL columns become
        // null fields. getInt, getLong, getDouble or getString is chosen to match each Property's
        // Java type.
        SHOPPINGCARTS entity = new SHOPPINGCARTS(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // outlet_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // category_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_name
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // brand_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand_name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // supplier_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // supplier_name
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // product_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // product_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // barcode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // size
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cust_props
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // supply_price
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // price
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // wholesale_price
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vip_price
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // discount_enabled
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // vip_discount_type
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // commission_type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // commission_rate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // commission_amount
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // discount
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sale_price
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // qty
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // subtotal
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // point_enabled
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // point_rate
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // subtotal_points
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // subtotal_commission
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // refund_flag
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // scale_flag
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // update_date
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // tastes
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // remark
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // employee_id
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // employee_name
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // item_no
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // related_seq
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // parent_seq
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // prom_type
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // prom_id
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // allow_double_discount
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // gift_enabled
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // gift_flag
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // img_url
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // update_time
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // servedishes_time
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // servedishes_status
            cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50), // origin_id
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // cust_prop1
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // cust_prop2
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // have_cust_prop
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // shared
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55) // min_purchase_quantity
        );
        // The row is only read, and the cursor position is not moved, so advancing it is left to
        // the caller.
        return entity;
    }
     
    /**
     * Refills an existing entity from the current row instead of allocating a new one, using the
     * same offsets as the constructor form. Every field is overwritten, and a NULL column sets its
     * field to null rather than leaving the earlier value in place.
     */
    @Override
    public void readEntity(Cursor cursor, SHOPPINGCARTS entity, int offset) {
        // id is overwritten as well, so the entity takes whatever key the row holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOutlet_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCategory_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrand_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBrand_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupplier_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSupplier_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProduct_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setProduct_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBarcode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCust_props(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSupply_price(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPrice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWholesale_price(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVip_price(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiscount_enabled(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setVip_discount_type(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCommission_type(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCommission_rate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCommission_amount(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDiscount(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSale_price(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // qty is the one field read with getDouble.
        entity.setQty(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setSubtotal(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPoint_enabled(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setPoint_rate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSubtotal_points(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSubtotal_commission(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRefund_flag(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setScale_flag(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setUpdate_date(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTastes(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRemark(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEmployee_id(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setEmployee_name(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setItem_no(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setRelated_seq(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setParent_seq(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setProm_type(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setProm_id(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setAllow_double_discount(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setGift_enabled(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setGift_flag(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setImg_url(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setUpdate_time(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setServedishes_time(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setServedishes_status(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setOrigin_id(cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50));
        entity.setCust_prop1(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCust_prop2(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setHave_cust_prop(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setShared(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        // Last column, at offset + 55. A setter for a new column belongs after this one.
        entity.setMin_purchase_quantity(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Because id is INTEGER PRIMARY KEY,
     * the row id is the id itself. Inserting an entity with a null id that SQLite stores as row 42
     * leaves getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(SHOPPINGCARTS entity, long rowId) {
        // Writes the row id into the entity, so later updates and deletes through this DAO address
        // the row just inserted.
        entity.setId(rowId);
        // The same value is returned, boxed, as the entity's key.
        return rowId;
    }
    
    @Override
    public Long getKey(SHOPPINGCARTS entity) {
        // Null-safe: a null entity, or one whose id has not been set yet, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SHOPPINGCARTS entity) {
        // True once the entity carries an id, for example after an insert has run
        // updateKeyAfterInsert. A fresh entity whose id is still null gives false. Unlike getKey,
        // this calls getId on entity without a null check, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated in place. The
        // update paths and the in-place form of readEntity rely on this.
        return true;
    }
    
}
