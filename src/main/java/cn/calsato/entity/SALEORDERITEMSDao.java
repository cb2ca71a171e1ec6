/*
 * Maps SALEORDERITEMS entities to and from a 62-column SQLite table of the same name, built on
 * greenDAO's AbstractDao with a Long key. Properties gives each column a fixed ordinal, and all
 * mappings follow it: createTable declares the columns in that order, both bindValues overloads
 * write field N to statement index N+1, and both readEntity overloads read field N from cursor
 * column offset+N. Only the id key and upload_flag get special handling; every other field is
 * nullable and is written as SQL NULL when unset. A lazily built, cached query lists the rows that
 * share a sale_order_id value.
 */
package cn.calsato.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The base class supplies insert, update, delete, load and query operations, and calls the
 * overrides below to convert rows; Long is the key type returned by readKey and getKey.
 */
public class SALEORDERITEMSDao extends AbstractDao<SALEORDERITEMS, Long> {

    /**
     * Same text as the name quoted inside the CREATE and DROP statements below, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "SALEORDERITEMS";

    /**
     * Properties of entity SALEORDERITEMS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal: the cursor column is offset + ordinal and
         * the bind index is ordinal + 1. Id has ordinal 0, is bound at index 1 and is the only
         * property flagged true as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Id-style fields such as this one are boxed Long values, and a null value becomes a NULL
         * column in every bind and read method.
         */
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Sale_order_id = new Property(3, Long.class, "sale_order_id", false, "sale_order_id");
        /**
         * sale_order_no is kept as text beside the numeric sale_order_id at ordinal 3. Only the
         * numeric id is used by the relationship query at the end of this class.
         */
        public final static Property Sale_order_no = new Property(4, String.class, "sale_order_no", false, "sale_order_no");
        public final static Property Category_id = new Property(5, Long.class, "category_id", false, "category_id");
        public final static Property Category_name = new Property(6, String.class, "category_name", false, "category_name");
        public final static Property Brand_id = new Property(7, Long.class, "brand_id", false, "brand_id");
        public final static Property Brand_name = new Property(8, String.class, "brand_name", false, "brand_name");
        public final static Property Supplier_id = new Property(9, Long.class, "supplier_id", false, "supplier_id");
        public final static Property Supplier_name = new Property(10, String.class, "supplier_name", false, "supplier_name");
        public final static Property Product_id = new Property(11, Long.class, "product_id", false, "product_id");
        public final static Property Product_name = new Property(12, String.class, "product_name", false, "product_name");
        public final static Property Barcode = new Property(13, String.class, "barcode", false, "barcode");
        public final static Property Size = new Property(14, String.class, "size", false, "size");
        public final static Property Cust_props = new Property(15, String.class, "cust_props", false, "cust_props");
        public final static Property Unit = new Property(16, String.class, "unit", false, "unit");
        /**
         * Prices, quantities, rates and subtotals from here on are String properties stored in
         * TEXT columns, so SQL ordering or range conditions on them compare text and not numbers;
         * for example '10' sorts before '9'.
         */
        public final static Property Supply_price = new Property(17, String.class, "supply_price", false, "supply_price");
        public final static Property Price = new Property(18, String.class, "price", false, "price");
        public final static Property Wholesale_price = new Property(19, String.class, "wholesale_price", false, "wholesale_price");
        public final static Property Vip_price = new Property(20, String.class, "vip_price", false, "vip_price");
        public final static Property Sale_price = new Property(21, String.class, "sale_price", false, "sale_price");
        public final static Property Qty = new Property(22, String.class, "qty", false, "qty");
        /**
         * Flag and type fields such as this one are boxed Integer values in INTEGER columns, and
         * each one can also be null.
         */
        public final static Property Discount_enabled = new Property(23, Integer.class, "discount_enabled", false, "discount_enabled");
        public final static Property Vip_discount_type = new Property(24, Integer.class, "vip_discount_type", false, "vip_discount_type");
        public final static Property Commission_type = new Property(25, Integer.class, "commission_type", false, "commission_type");
        public final static Property Commission_rate = new Property(26, String.class, "commission_rate", false, "commission_rate");
        public final static Property Commission_amount = new Property(27, String.class, "commission_amount", false, "commission_amount");
        public final static Property Discount = new Property(28, String.class, "discount", false, "discount");
        public final static Property Point_enabled = new Property(29, Integer.class, "point_enabled", false, "point_enabled");
        public final static Property Point_rate = new Property(30, String.class, "point_rate", false, "point_rate");
        public final static Property Subtotal_price = new Property(31, String.class, "subtotal_price", false, "subtotal_price");
        public final static Property Subtotal_points = new Property(32, String.class, "subtotal_points", false, "subtotal_points");
        public final static Property Subtotal_commission = new Property(33, String.class, "subtotal_commission", false, "subtotal_commission");
        public final static Property Refund_flag = new Property(34, Integer.class, "refund_flag", false, "refund_flag");
        public final static Property Scale_flag = new Property(35, Integer.class, "scale_flag", false, "scale_flag");
        public final static Property Tastes = new Property(36, String.class, "tastes", false, "tastes");
        public final static Property Remark = new Property(37, String.class, "remark", false, "remark");
        public final static Property Refund_qty = new Property(38, String.class, "refund_qty", false, "refund_qty");
        public final static Property Employee_id = new Property(39, Long.class, "employee_id", false, "employee_id");
        public final static Property Employee_name = new Property(40, String.class, "employee_name", false, "employee_name");
        public final static Property Item_no = new Property(41, String.class, "item_no", false, "item_no");
        public final static Property Seq = new Property(42, Long.class, "seq", false, "seq");
        public final static Property Subtotal_refund_amount = new Property(43, String.class, "subtotal_refund_amount", false, "subtotal_refund_amount");
        public final static Property Related_seq = new Property(44, Long.class, "related_seq", false, "related_seq");
        public final static Property Parent_seq = new Property(45, Long.class, "parent_seq", false, "parent_seq");
        public final static Property Gift_flag = new Property(46, Integer.class, "gift_flag", false, "gift_flag");
        public final static Property Gift_enabled = new Property(47, Integer.class, "gift_enabled", false, "gift_enabled");
        public final static Property Sale_date = new Property(48, String.class, "sale_date", false, "sale_date");
        /**
         * Unlike every other field, this property uses the primitive int.class. It matches the NOT
         * NULL column in createTable, the unconditional bind and the read without an isNull check.
         */
        public final static Property Upload_flag = new Property(49, int.class, "upload_flag", false, "upload_flag");
        public final static Property Img_url = new Property(50, String.class, "img_url", false, "img_url");
        public final static Property Update_time = new Property(51, String.class, "update_time", false, "update_time");
        public final static Property Servedishes_time = new Property(52, String.class, "servedishes_time", false, "servedishes_time");
        public final static Property Servedishes_status = new Property(53, Integer.class, "servedishes_status", false, "servedishes_status");
        public final static Property Origin_id = new Property(54, Long.class, "origin_id", false, "origin_id");
        public final static Property Ifcancelled = new Property(55, Integer.class, "ifcancelled", false, "ifcancelled");
        public final static Property Cust_prop1 = new Property(56, String.class, "cust_prop1", false, "cust_prop1");
        public final static Property Cust_prop2 = new Property(57, String.class, "cust_prop2", false, "cust_prop2");
        public final static Property Have_cust_prop = new Property(58, Integer.class, "have_cust_prop", false, "have_cust_prop");
        public final static Property Shared = new Property(59, Integer.class, "shared", false, "shared");
        public final static Property Min_purchase_quantity = new Property(60, Integer.class, "min_purchase_quantity", false, "min_purchase_quantity");
        /**
         * The last ordinal is 61, so there are 62 columns, and this Boolean is bound at index 62.
         * It is stored as an INTEGER 1 or 0.
         */
        public final static Property Ifnew = new Property(61, Boolean.class, "ifnew", false, "ifnew");
    }

    /**
     * This field holds the relationship query once it has been built. It stays null until the
     * first call to _querySALEORDERS_Saleorderitems, and after that it is reused for every later
     * call.
     */
    private Query<SALEORDERITEMS> sALEORDERS_SaleorderitemsQuery;

    /**
     * The config passed to the base class carries the table and column setup this DAO works with.
     */
    public SALEORDERITEMSDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor takes the same config as the other one and also passes the session to the
     * base class.
     */
    public SALEORDERITEMSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Inserting "IF NOT EXISTS " lets setup run again on a database that already has the
        // table. With false, the CREATE fails when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, the bind indexes and the
        // cursor offsets below. An AUTOINCREMENT primary key gets a new row id when the insert
        // binds NULL for id, and upload_flag is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"SALEORDERITEMS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"sale_order_id\" INTEGER," + // 3: sale_order_id
                "\"sale_order_no\" TEXT," + // 4: sale_order_no
                "\"category_id\" INTEGER," + // 5: category_id
                "\"category_name\" TEXT," + // 6: category_name
                "\"brand_id\" INTEGER," + // 7: brand_id
                "\"brand_name\" TEXT," + // 8: brand_name
                "\"supplier_id\" INTEGER," + // 9: supplier_id
                "\"supplier_name\" TEXT," + // 10: supplier_name
                "\"product_id\" INTEGER," + // 11: product_id
                "\"product_name\" TEXT," + // 12: product_name
                "\"barcode\" TEXT," + // 13: barcode
                "\"size\" TEXT," + // 14: size
                "\"cust_props\" TEXT," + // 15: cust_props
                "\"unit\" TEXT," + // 16: unit
                "\"supply_price\" TEXT," + // 17: supply_price
                "\"price\" TEXT," + // 18: price
                "\"wholesale_price\" TEXT," + // 19: wholesale_price
                "\"vip_price\" TEXT," + // 20: vip_price
                "\"sale_price\" TEXT," + // 21: sale_price
                "\"qty\" TEXT," + // 22: qty
                "\"discount_enabled\" INTEGER," + // 23: discount_enabled
                "\"vip_discount_type\" INTEGER," + // 24: vip_discount_type
                "\"commission_type\" INTEGER," + // 25: commission_type
                "\"commission_rate\" TEXT," + // 26: commission_rate
                "\"commission_amount\" TEXT," + // 27: commission_amount
                "\"discount\" TEXT," + // 28: discount
                "\"point_enabled\" INTEGER," + // 29: point_enabled
                "\"point_rate\" TEXT," + // 30: point_rate
                "\"subtotal_price\" TEXT," + // 31: subtotal_price
                "\"subtotal_points\" TEXT," + // 32: subtotal_points
                "\"subtotal_commission\" TEXT," + // 33: subtotal_commission
                "\"refund_flag\" INTEGER," + // 34: refund_flag
                "\"scale_flag\" INTEGER," + // 35: scale_flag
                "\"tastes\" TEXT," + // 36: tastes
                "\"remark\" TEXT," + // 37: remark
                "\"refund_qty\" TEXT," + // 38: refund_qty
                "\"employee_id\" INTEGER," + // 39: employee_id
                "\"employee_name\" TEXT," + // 40: employee_name
                "\"item_no\" TEXT," + // 41: item_no
                "\"seq\" INTEGER," + // 42: seq
                "\"subtotal_refund_amount\" TEXT," + // 43: subtotal_refund_amount
                "\"related_seq\" INTEGER," + // 44: related_seq
                "\"parent_seq\" INTEGER," + // 45: parent_seq
                "\"gift_flag\" INTEGER," + // 46: gift_flag
                "\"gift_enabled\" INTEGER," + // 47: gift_enabled
                "\"sale_date\" TEXT," + // 48: sale_date
                "\"upload_flag\" INTEGER NOT NULL ," + // 49: upload_flag
                "\"img_url\" TEXT," + // 50: img_url
                "\"update_time\" TEXT," + // 51: update_time
                "\"servedishes_time\" TEXT," + // 52: servedishes_time
                "\"servedishes_status\" INTEGER," + // 53: servedishes_status
                "\"origin_id\" INTEGER," + // 54: origin_id
                "\"ifcancelled\" INTEGER," + // 55: ifcancelled
                "\"cust_prop1\" TEXT," + // 56: cust_prop1
                "\"cust_prop2\" TEXT," + // 57: cust_prop2
                "\"have_cust_prop\" INTEGER," + // 58: have_cust_prop
                "\"shared\" INTEGER," + // 59: shared
                "\"min_purchase_quantity\" INTEGER," + // 60: min_purchase_quantity
                "\"ifnew\" INTEGER);"); // 61: ifnew
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, the statement
        // fails. The quoted name matches TABLENAME.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALEORDERITEMS\"";
        // This runs directly on the given database. Every stored row is lost, and createTable is
        // needed again before the DAO can be used.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity, using greenDAO's own statement
     * wrapper. Index N+1 always carries the property with ordinal N, and this overload must stay
     * index-for-index the same as the SQLiteStatement one that follows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SALEORDERITEMS entity) {
        // Prepared statements are reused across entities, and a null field is skipped instead of
        // bound. Clearing first makes every skipped index NULL; without it, a null field would
        // silently keep the value bound for the previous entity.
        stmt.clearBindings();

        // When id is null, index 1 stays NULL, so the AUTOINCREMENT primary key makes SQLite
        // choose the row id, which updateKeyAfterInsert then copies back. A non-null id is written
        // as given.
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

        Long sale_order_id = entity.getSale_order_id();
        if (sale_order_id != null) {
            stmt.bindLong(4, sale_order_id);
        }

        // String fields use bindString and Long fields use bindLong. Each value is bound only when
        // present, so an empty string is stored as an empty string while null is stored as NULL.
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }

        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(6, category_id);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(7, category_name);
        }

        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(8, brand_id);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(9, brand_name);
        }

        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(10, supplier_id);
        }

        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(11, supplier_name);
        }

        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(12, product_id);
        }

        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(13, product_name);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(14, barcode);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(15, size);
        }

        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(16, cust_props);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(17, unit);
        }

        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(18, supply_price);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(19, price);
        }

        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(20, wholesale_price);
        }

        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(21, vip_price);
        }

        String sale_price = entity.getSale_price();
        if (sale_price != null) {
            stmt.bindString(22, sale_price);
        }

        String qty = entity.getQty();
        if (qty != null) {
            stmt.bindString(23, qty);
        }

        // This Integer is widened to long for bindLong; a value of 1 is bound as 1L. The INTEGER
        // column and getInt in readEntity bring it back unchanged within the int range.
        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(24, discount_enabled);
        }

        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(25, vip_discount_type);
        }

        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(26, commission_type);
        }

        // Rates and amounts go in as the exact string the entity holds, with no numeric parsing,
        // so a value such as "0.05" is stored and read back character for character.
        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(27, commission_rate);
        }

        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(28, commission_amount);
        }

        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(29, discount);
        }

        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(30, point_enabled);
        }

        String point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            stmt.bindString(31, point_rate);
        }

        String subtotal_price = entity.getSubtotal_price();
        if (subtotal_price != null) {
            stmt.bindString(32, subtotal_price);
        }

        String subtotal_points = entity.getSubtotal_points();
        if (subtotal_points != null) {
            stmt.bindString(33, subtotal_points);
        }

        String subtotal_commission = entity.getSubtotal_commission();
        if (subtotal_commission != null) {
            stmt.bindString(34, subtotal_commission);
        }

        Integer refund_flag = entity.getRefund_flag();
        if (refund_flag != null) {
            stmt.bindLong(35, refund_flag);
        }

        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(36, scale_flag);
        }

        String tastes = entity.getTastes();
        if (tastes != null) {
            stmt.bindString(37, tastes);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(38, remark);
        }

        String refund_qty = entity.getRefund_qty();
        if (refund_qty != null) {
            stmt.bindString(39, refund_qty);
        }

        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(40, employee_id);
        }

        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(41, employee_name);
        }

        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(42, item_no);
        }

        // seq, related_seq and parent_seq are all Long values bound with bindLong, at indexes 43,
        // 45 and 46.
        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(43, seq);
        }

        String subtotal_refund_amount = entity.getSubtotal_refund_amount();
        if (subtotal_refund_amount != null) {
            stmt.bindString(44, subtotal_refund_amount);
        }

        Long related_seq = entity.getRelated_seq();
        if (related_seq != null) {
            stmt.bindLong(45, related_seq);
        }

        Long parent_seq = entity.getParent_seq();
        if (parent_seq != null) {
            stmt.bindLong(46, parent_seq);
        }

        Integer gift_flag = entity.getGift_flag();
        if (gift_flag != null) {
            stmt.bindLong(47, gift_flag);
        }

        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(48, gift_enabled);
        }

        String sale_date = entity.getSale_date();
        if (sale_date != null) {
            stmt.bindString(49, sale_date);
        }
        // getUpload_flag is bound with no null check and with nothing skipped, which satisfies the
        // NOT NULL column; it is never left to clearBindings.
        stmt.bindLong(50, entity.getUpload_flag());

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(51, img_url);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(52, update_time);
        }

        String servedishes_time = entity.getServedishes_time();
        if (servedishes_time != null) {
            stmt.bindString(53, servedishes_time);
        }

        Integer servedishes_status = entity.getServedishes_status();
        if (servedishes_status != null) {
            stmt.bindLong(54, servedishes_status);
        }

        Long origin_id = entity.getOrigin_id();
        if (origin_id != null) {
            stmt.bindLong(55, origin_id);
        }

        Integer ifcancelled = entity.getIfcancelled();
        if (ifcancelled != null) {
            stmt.bindLong(56, ifcancelled);
        }

        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(57, cust_prop1);
        }

        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(58, cust_prop2);
        }

        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(59, have_cust_prop);
        }

        Integer shared = entity.getShared();
        if (shared != null) {
            stmt.bindLong(60, shared);
        }

        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(61, min_purchase_quantity);
        }

        // ifnew is the only Boolean field, and the SQL binding has no boolean type, so it has to
        // be turned into a number below.
        Boolean ifnew = entity.getIfnew();
        if (ifnew != null) {
            // true is bound as 1L and false as 0L, while null leaves index 62 NULL; readEntity
            // maps any nonzero value back to true.
            stmt.bindLong(62, ifnew ? 1L : 0L);
        }
    }

    /**
     * This overload does the same job on an Android SQLiteStatement, for calls that bind directly
     * to the platform statement. Any column added or reordered has to change both overloads the
     * same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SALEORDERITEMS entity) {
        // Clears earlier bindings for the same reason as in the other overload: skipped null
        // fields must end up NULL and not keep values bound for a previous entity.
        stmt.clearBindings();

        // Same key rule as in the other overload: a null id leaves index 1 NULL so SQLite assigns
        // the row id.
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

        Long sale_order_id = entity.getSale_order_id();
        if (sale_order_id != null) {
            stmt.bindLong(4, sale_order_id);
        }

        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }

        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(6, category_id);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(7, category_name);
        }

        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(8, brand_id);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(9, brand_name);
        }

        Long supplier_id = entity.getSupplier_id();
        if (supplier_id != null) {
            stmt.bindLong(10, supplier_id);
        }

        String supplier_name = entity.getSupplier_name();
        if (supplier_name != null) {
            stmt.bindString(11, supplier_name);
        }

        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(12, product_id);
        }

        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(13, product_name);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(14, barcode);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(15, size);
        }

        String cust_props = entity.getCust_props();
        if (cust_props != null) {
            stmt.bindString(16, cust_props);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(17, unit);
        }

        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(18, supply_price);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(19, price);
        }

        String wholesale_price = entity.getWholesale_price();
        if (wholesale_price != null) {
            stmt.bindString(20, wholesale_price);
        }

        String vip_price = entity.getVip_price();
        if (vip_price != null) {
            stmt.bindString(21, vip_price);
        }

        String sale_price = entity.getSale_price();
        if (sale_price != null) {
            stmt.bindString(22, sale_price);
        }

        // qty is TEXT here as well, so a quantity such as "1.5" is stored as written, with no
        // numeric parsing.
        String qty = entity.getQty();
        if (qty != null) {
            stmt.bindString(23, qty);
        }

        Integer discount_enabled = entity.getDiscount_enabled();
        if (discount_enabled != null) {
            stmt.bindLong(24, discount_enabled);
        }

        Integer vip_discount_type = entity.getVip_discount_type();
        if (vip_discount_type != null) {
            stmt.bindLong(25, vip_discount_type);
        }

        Integer commission_type = entity.getCommission_type();
        if (commission_type != null) {
            stmt.bindLong(26, commission_type);
        }

        String commission_rate = entity.getCommission_rate();
        if (commission_rate != null) {
            stmt.bindString(27, commission_rate);
        }

        String commission_amount = entity.getCommission_amount();
        if (commission_amount != null) {
            stmt.bindString(28, commission_amount);
        }

        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(29, discount);
        }

        Integer point_enabled = entity.getPoint_enabled();
        if (point_enabled != null) {
            stmt.bindLong(30, point_enabled);
        }

        String point_rate = entity.getPoint_rate();
        if (point_rate != null) {
            stmt.bindString(31, point_rate);
        }

        String subtotal_price = entity.getSubtotal_price();
        if (subtotal_price != null) {
            stmt.bindString(32, subtotal_price);
        }

        String subtotal_points = entity.getSubtotal_points();
        if (subtotal_points != null) {
            stmt.bindString(33, subtotal_points);
        }

        String subtotal_commission = entity.getSubtotal_commission();
        if (subtotal_commission != null) {
            stmt.bindString(34, subtotal_commission);
        }

        Integer refund_flag = entity.getRefund_flag();
        if (refund_flag != null) {
            stmt.bindLong(35, refund_flag);
        }

        Integer scale_flag = entity.getScale_flag();
        if (scale_flag != null) {
            stmt.bindLong(36, scale_flag);
        }

        String tastes = entity.getTastes();
        if (tastes != null) {
            stmt.bindString(37, tastes);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(38, remark);
        }

        String refund_qty = entity.getRefund_qty();
        if (refund_qty != null) {
            stmt.bindString(39, refund_qty);
        }

        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(40, employee_id);
        }

        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(41, employee_name);
        }

        String item_no = entity.getItem_no();
        if (item_no != null) {
            stmt.bindString(42, item_no);
        }

        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(43, seq);
        }

        String subtotal_refund_amount = entity.getSubtotal_refund_amount();
        if (subtotal_refund_amount != null) {
            stmt.bindString(44, subtotal_refund_amount);
        }

        Long related_seq = entity.getRelated_seq();
        if (related_seq != null) {
            stmt.bindLong(45, related_seq);
        }

        Long parent_seq = entity.getParent_seq();
        if (parent_seq != null) {
            stmt.bindLong(46, parent_seq);
        }

        Integer gift_flag = entity.getGift_flag();
        if (gift_flag != null) {
            stmt.bindLong(47, gift_flag);
        }

        Integer gift_enabled = entity.getGift_enabled();
        if (gift_enabled != null) {
            stmt.bindLong(48, gift_enabled);
        }

        String sale_date = entity.getSale_date();
        if (sale_date != null) {
            stmt.bindString(49, sale_date);
        }
        // Bound unconditionally to satisfy the NOT NULL column, exactly as at index 50 in the
        // other overload.
        stmt.bindLong(50, entity.getUpload_flag());

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(51, img_url);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(52, update_time);
        }

        String servedishes_time = entity.getServedishes_time();
        if (servedishes_time != null) {
            stmt.bindString(53, servedishes_time);
        }

        Integer servedishes_status = entity.getServedishes_status();
        if (servedishes_status != null) {
            stmt.bindLong(54, servedishes_status);
        }

        Long origin_id = entity.getOrigin_id();
        if (origin_id != null) {
            stmt.bindLong(55, origin_id);
        }

        Integer ifcancelled = entity.getIfcancelled();
        if (ifcancelled != null) {
            stmt.bindLong(56, ifcancelled);
        }

        String cust_prop1 = entity.getCust_prop1();
        if (cust_prop1 != null) {
            stmt.bindString(57, cust_prop1);
        }

        String cust_prop2 = entity.getCust_prop2();
        if (cust_prop2 != null) {
            stmt.bindString(58, cust_prop2);
        }

        Integer have_cust_prop = entity.getHave_cust_prop();
        if (have_cust_prop != null) {
            stmt.bindLong(59, have_cust_prop);
        }

        Integer shared = entity.getShared();
        if (shared != null) {
            stmt.bindLong(60, shared);
        }

        Integer min_purchase_quantity = entity.getMin_purchase_quantity();
        if (min_purchase_quantity != null) {
            stmt.bindLong(61, min_purchase_quantity);
        }

        // Same Boolean handling as in the other overload: 1L for true, 0L for false, and nothing
        // bound for null.
        Boolean ifnew = entity.getIfnew();
        if (ifnew != null) {
            // The 1 or 0 written here is read back with getShort(offset + 61) != 0 in both
            // readEntity methods.
            stmt.bindLong(62, ifnew ? 1L : 0L);
        }
    }

    /**
     * Reads just the primary key from the row without building an entity. A NULL id column gives
     * null; otherwise the value is returned boxed, e.g. 42L.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row whose columns start at offset. With offset 0, company_id
     * comes from column 1; with offset 10, it comes from column 11.
     */
    @Override
    public SALEORDERITEMS readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinals 0 to 61 exactly, so the entity's
        // constructor parameter order has to match this list. Each nullable column is checked with
        // isNull first, because getLong or getInt would return 0 for NULL and turn an absent value
        // into a real zero.
        SALEORDERITEMS entity = new SALEORDERITEMS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sale_order_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sale_order_no
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // category_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_name
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // brand_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brand_name
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // supplier_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // supplier_name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // product_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // product_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // barcode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // size
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cust_props
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // supply_price
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // price
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // wholesale_price
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vip_price
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sale_price
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // qty
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // discount_enabled
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // vip_discount_type
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // commission_type
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // commission_rate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // commission_amount
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // discount
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // point_enabled
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // point_rate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // subtotal_price
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // subtotal_points
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // subtotal_commission
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // refund_flag
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // scale_flag
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // tastes
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // remark
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // refund_qty
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // employee_id
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // employee_name
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // item_no
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // seq
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // subtotal_refund_amount
            cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44), // related_seq
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // parent_seq
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46), // gift_flag
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // gift_enabled
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // sale_date
            cursor.getInt(offset + 49), // upload_flag
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // img_url
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // update_time
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // servedishes_time
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // servedishes_status
            cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54), // origin_id
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // ifcancelled
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // cust_prop1
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // cust_prop2
            cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58), // have_cust_prop
            cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59), // shared
            cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60), // min_purchase_quantity
            cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0 // ifnew
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, using the same column mapping
     * as the constructor call above. Unsaved changes to that instance are replaced by the stored
     * values, and NULL columns set the matching fields back to null.
     */
    @Override
    public void readEntity(Cursor cursor, SALEORDERITEMS entity, int offset) {
        // The key is copied as well, so after the call the instance carries whatever id the row
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSale_order_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSale_order_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategory_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrand_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBrand_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupplier_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSupplier_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProduct_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setProduct_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBarcode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCust_props(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSupply_price(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPrice(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWholesale_price(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVip_price(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSale_price(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setQty(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDiscount_enabled(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setVip_discount_type(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setCommission_type(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setCommission_rate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCommission_amount(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDiscount(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPoint_enabled(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setPoint_rate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSubtotal_price(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSubtotal_points(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSubtotal_commission(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRefund_flag(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setScale_flag(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setTastes(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setRemark(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setRefund_qty(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setEmployee_id(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setEmployee_name(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setItem_no(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSeq(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setSubtotal_refund_amount(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setRelated_seq(cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44));
        entity.setParent_seq(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setGift_flag(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setGift_enabled(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setSale_date(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        // There is no isNull check, because the column is NOT NULL and the setter takes a
        // primitive int.
        entity.setUpload_flag(cursor.getInt(offset + 49));
        entity.setImg_url(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setUpdate_time(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setServedishes_time(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setServedishes_status(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setOrigin_id(cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54));
        entity.setIfcancelled(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setCust_prop1(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setCust_prop2(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setHave_cust_prop(cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58));
        entity.setShared(cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59));
        entity.setMin_purchase_quantity(cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60));
        // getShort(...) != 0 means a stored 1 gives true and 0 gives false. Any other nonzero
        // value, such as 2, also gives true, and NULL keeps the field null.
        entity.setIfnew(cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0);
     }
    
    /**
     * After an insert, the new SQLite row id is written into the entity and also returned as the
     * key. An entity inserted with a null id holds its new id afterwards, e.g. 7 if SQLite
     * assigned row 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(SALEORDERITEMS entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and otherwise the entity's id, which is itself null before
     * the first insert.
     */
    @Override
    public Long getKey(SALEORDERITEMS entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed only once its id is non-null, which updateKeyAfterInsert
     * guarantees after a successful insert.
     */
    @Override    
    public boolean hasKey(SALEORDERITEMS entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities can be changed through setters, so the
     * in-place readEntity can refresh instances that already exist.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Saleorderitems" to-many relationship of SALEORDERS. */
    public List<SALEORDERITEMS> _querySALEORDERS_Saleorderitems(Long sale_order_id) {
        // Locking on the DAO means that when two threads make the first call at the same time,
        // only one of them builds and stores the shared query.
        synchronized (this) {
            // The query is built on first use and kept in the field; every later call skips this
            // block and reuses it.
            if (sALEORDERS_SaleorderitemsQuery == null) {
                QueryBuilder<SALEORDERITEMS> queryBuilder = queryBuilder();
                // The only condition is equality on sale_order_id, the column at ordinal 3, and it
                // becomes parameter 0 of the built query.
                queryBuilder.where(Properties.Sale_order_id.eq(null));
                sALEORDERS_SaleorderitemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter cannot change a query another thread is running from the same cached object.
        Query<SALEORDERITEMS> query = sALEORDERS_SaleorderitemsQuery.forCurrentThread();
        // Parameter 0 is the equality condition on sale_order_id. Passing 12 lists the rows whose
        // sale_order_id column holds 12.
        query.setParameter(0, sale_order_id);
        // Runs the query and reads every matching row with readEntity. A sale order with no items
        // gives an empty list, not null.
        return query.list();
    }

}
