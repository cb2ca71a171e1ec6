package cn.calsato.entity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class PRODUCTS {
    @Id
    private Long product_id;
    private Long company_id;
    private Long outlet_id;
    private Integer shared;
    private Long category_id;
    private String category_name;
    private Long brand_id;
    private String brand_name;
    private Long supplier_id;
    private String supplier_name;
    private String product_name;
    private String pinyin_code;
    private String barcode;
    private String item_no;
    private String sku;
    private String unit;
    private String supply_price;
    private String price;
    private String wholesale_price;
    private String size;
    private String vip_price;
    private Integer vip_discount_type;
    private Integer commission_type;
    private String commission_rate;
    private String commission_amount;
    private Double point_rate;
    private Integer point_enabled;
    private Integer discount_enabled;
    private Integer have_cust_prop;
    private String cust_props;
    private String art_no;
    private String active;
    private Integer del_flag;
    private Integer scale_flag;
    private String product_compid;
    private Integer gift_enabled;
    private Integer point_exchange_enabled;
    private Double exchange_point;
    private String origin;
    private String makings;
    private String cust_prop1;
    private String cust_prop2;
    private String cust_prop3;
    private String cust_prop4;
    private String cust_prop5;
    private String production_date;
    private String save_days;
    private Long cpv1_id;
    private Long cpv2_id;
    private String img_url;
    private String update_time;
    private Integer min_purchase_quantity;
    private String iscyproduct;
    private Integer is_inventory;
    private Integer clear_flag;
    private String start_clear_time;
    private String end_clear_time;
    @ToMany(joinProperties = {
        @JoinProperty(name = "product_id", referencedName = "product_id")
    })
    private List<STOCKS> stocks;
    @Generated(hash = 1197400248)
    public PRODUCTS(Long product_id, Long company_id, Long outlet_id,
            Integer shared, Long category_id, String category_name,
            Long brand_id, String brand_name, Long supplier_id,
            String supplier_name, String product_name, String pinyin_code,
            String barcode, String item_no, String sku, String unit,
            String supply_price, String price, String wholesale_price,
            String size, String vip_price, Integer vip_discount_type,
            Integer commission_type, String commission_rate,
            String commission_amount, Double point_rate, Integer point_enabled,
            Integer discount_enabled, Integer have_cust_prop, String cust_props,
            String art_no, String active, Integer del_flag, Integer scale_flag,
            String product_compid, Integer gift_enabled,
            Integer point_exchange_enabled, Double exchange_point, String origin,
            String makings, String cust_prop1, String cust_prop2,
            String cust_prop3, String cust_prop4, String cust_prop5,
            String production_date, String save_days, Long cpv1_id,
            Long cpv2_id, String img_url, String update_time,
            Integer min_purchase_quantity, String iscyproduct,
            Integer is_inventory, Integer clear_flag, String start_clear_time,
            String end_clear_time) {
        this.product_id = product_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.shared = shared;
        this.category_id = category_id;
        this.category_name = category_name;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.supplier_id = supplier_id;
        this.supplier_name = supplier_name;
        this.product_name = product_name;
        this.pinyin_code = pinyin_code;
        this.barcode = barcode;
        this.item_no = item_no;
        this.sku = sku;
        this.unit = unit;
        this.supply_price = supply_price;
        this.price = price;
        this.wholesale_price = wholesale_price;
        this.size = size;
        this.vip_price = vip_price;
        this.vip_discount_type = vip_discount_type;
        this.commission_type = commission_type;
        this.commission_rate = commission_rate;
        this.commission_amount = commission_amount;
        this.point_rate = point_rate;
        this.point_enabled = point_enabled;
        this.discount_enabled = discount_enabled;
        this.have_cust_prop = have_cust_prop;
        this.cust_props = cust_props;
        this.art_no = art_no;
        this.active = active;
        this.del_flag = del_flag;
        this.scale_flag = scale_flag;
        this.product_compid = product_compid;
        this.gift_enabled = gift_enabled;
        this.point_exchange_enabled = point_exchange_enabled;
        this.exchange_point = exchange_point;
        this.origin = origin;
        this.makings = makings;
        this.cust_prop1 = cust_prop1;
        this.cust_prop2 = cust_prop2;
        this.cust_prop3 = cust_prop3;
        this.cust_prop4 = cust_prop4;
        this.cust_prop5 = cust_prop5;
        this.production_date = production_date;
        this.save_days = save_days;
        this.cpv1_id = cpv1_id;
        this.cpv2_id = cpv2_id;
        this.img_url = img_url;
        this.update_time = update_time;
        this.min_purchase_quantity = min_purchase_quantity;
        this.iscyproduct = iscyproduct;
        this.is_inventory = is_inventory;
        this.clear_flag = clear_flag;
        this.start_clear_time = start_clear_time;
        this.end_clear_time = end_clear_time;
    }
    @Generated(hash = 676481879)
    public PRODUCTS() {
    }
    public Long getProduct_id() {
        return this.product_id;
    }
    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }
    public Long getCompany_id() {
        return this.company_id;
    }
    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }
    public Long getOutlet_id() {
        return this.outlet_id;
    }
    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }
    public Integer getShared() {
        return this.shared;
    }
    public void setShared(Integer shared) {
        this.shared = shared;
    }
    public Long getCategory_id() {
        return this.category_id;
    }
    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }
    public String getCategory_name() {
        return this.category_name;
    }
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
    public Long getBrand_id() {
        return this.brand_id;
    }
    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }
    public String getBrand_name() {
        return this.brand_name;
    }
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
    public Long getSupplier_id() {
        return this.supplier_id;
    }
    public void setSupplier_id(Long supplier_id) {
        this.supplier_id = supplier_id;
    }
    public String getSupplier_name() {
        return this.supplier_name;
    }
    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
    public String getProduct_name() {
        return this.product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public String getPinyin_code() {
        return this.pinyin_code;
    }
    public void setPinyin_code(String pinyin_code) {
        this.pinyin_code = pinyin_code;
    }
    public String getBarcode() {
        return this.barcode;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    public String getItem_no() {
        return this.item_no;
    }
    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }
    public String getSku() {
        return this.sku;
    }
    public void setSku(String sku) {
        this.sku = sku;
    }
    public String getUnit() {
        return this.unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getSupply_price() {
        return this.supply_price;
    }
    public void setSupply_price(String supply_price) {
        this.supply_price = supply_price;
    }
    public String getPrice() {
        return this.price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getWholesale_price() {
        return this.wholesale_price;
    }
    public void setWholesale_price(String wholesale_price) {
        this.wholesale_price = wholesale_price;
    }
    public String getSize() {
        return this.size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getVip_price() {
        return this.vip_price;
    }
    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
    public Integer getVip_discount_type() {
        return this.vip_discount_type;
    }
    public void setVip_discount_type(Integer vip_discount_type) {
        this.vip_discount_type = vip_discount_type;
    }
    public Integer getCommission_type() {
        return this.commission_type;
    }
    public void setCommission_type(Integer commission_type) {
        this.commission_type = commission_type;
    }
    public String getCommission_rate() {
        return this.commission_rate;
    }
    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }
    public String getCommission_amount() {
        return this.commission_amount;
    }
    public void setCommission_amount(String commission_amount) {
        this.commission_amount = commission_amount;
    }
    public Double getPoint_rate() {
        return this.point_rate;
    }
    public void setPoint_rate(Double point_rate) {
        this.point_rate = point_rate;
    }
    public Integer getPoint_enabled() {
        return this.point_enabled;
    }
    public void setPoint_enabled(Integer point_enabled) {
        this.point_enabled = point_enabled;
    }
    public Integer getDiscount_enabled() {
        return this.discount_enabled;
    }
    public void setDiscount_enabled(Integer discount_enabled) {
        this.discount_enabled = discount_enabled;
    }
    public Integer getHave_cust_prop() {
        return this.have_cust_prop;
    }
    public void setHave_cust_prop(Integer have_cust_prop) {
        this.have_cust_prop = have_cust_prop;
    }
    public String getCust_props() {
        return this.cust_props;
    }
    public void setCust_props(String cust_props) {
        this.cust_props = cust_props;
    }
    public String getArt_no() {
        return this.art_no;
    }
    public void setArt_no(String art_no) {
        this.art_no = art_no;
    }
    public String getActive() {
        return this.active;
    }
    public void setActive(String active) {
        this.active = active;
    }
    public Integer getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }
    public Integer getScale_flag() {
        return this.scale_flag;
    }
    public void setScale_flag(Integer scale_flag) {
        this.scale_flag = scale_flag;
    }
    public String getProduct_compid() {
        return this.product_compid;
    }
    public void setProduct_compid(String product_compid) {
        this.product_compid = product_compid;
    }
    public Integer getGift_enabled() {
        return this.gift_enabled;
    }
    public void setGift_enabled(Integer gift_enabled) {
        this.gift_enabled = gift_enabled;
    }
    public Integer getPoint_exchange_enabled() {
        return this.point_exchange_enabled;
    }
    public void setPoint_exchange_enabled(Integer point_exchange_enabled) {
        this.point_exchange_enabled = point_exchange_enabled;
    }
    public Double getExchange_point() {
        return this.exchange_point;
    }
    public void setExchange_point(Double exchange_point) {
        this.exchange_point = exchange_point;
    }
    public String getOrigin() {
        return this.origin;
    }
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public String getMakings() {
        return this.makings;
    }
    public void setMakings(String makings) {
        this.makings = makings;
    }
    public String getCust_prop1() {
        return this.cust_prop1;
    }
    public void setCust_prop1(String cust_prop1) {
        this.cust_prop1 = cust_prop1;
    }
    public String getCust_prop2() {
        return this.cust_prop2;
    }
    public void setCust_prop2(String cust_prop2) {
        this.cust_prop2 = cust_prop2;
    }
    public String getCust_prop3() {
        return this.cust_prop3;
    }
    public void setCust_prop3(String cust_prop3) {
        this.cust_prop3 = cust_prop3;
    }
    public String getCust_prop4() {
        return this.cust_prop4;
    }
    public void setCust_prop4(String cust_prop4) {
        this.cust_prop4 = cust_prop4;
    }
    public String getCust_prop5() {
        return this.cust_prop5;
    }
    public void setCust_prop5(String cust_prop5) {
        this.cust_prop5 = cust_prop5;
    }
    public String getProduction_date() {
        return this.production_date;
    }
    public void setProduction_date(String production_date) {
        this.production_date = production_date;
    }
    public String getSave_days() {
        return this.save_days;
    }
    public void setSave_days(String save_days) {
        this.save_days = save_days;
    }
    public Long getCpv1_id() {
        return this.cpv1_id;
    }
    public void setCpv1_id(Long cpv1_id) {
        this.cpv1_id = cpv1_id;
    }
    public Long getCpv2_id() {
        return this.cpv2_id;
    }
    public void setCpv2_id(Long cpv2_id) {
        this.cpv2_id = cpv2_id;
    }
    public String getImg_url() {
        return this.img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getUpdate_time() {
        return this.update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public Integer getMin_purchase_quantity() {
        return this.min_purchase_quantity;
    }
    public void setMin_purchase_quantity(Integer min_purchase_quantity) {
        this.min_purchase_quantity = min_purchase_quantity;
    }
    public String getIscyproduct() {
        return this.iscyproduct;
    }
    public void setIscyproduct(String iscyproduct) {
        this.iscyproduct = iscyproduct;
    }
    public Integer getIs_inventory() {
        return this.is_inventory;
    }
    public void setIs_inventory(Integer is_inventory) {
        this.is_inventory = is_inventory;
    }
    public Integer getClear_flag() {
        return this.clear_flag;
    }
    public void setClear_flag(Integer clear_flag) {
        this.clear_flag = clear_flag;
    }
    public String getStart_clear_time() {
        return this.start_clear_time;
    }
    public void setStart_clear_time(String start_clear_time) {
        this.start_clear_time = start_clear_time;
    }
    public String getEnd_clear_time() {
        return this.end_clear_time;
    }
    public void setEnd_clear_time(String end_clear_time) {
        this.end_clear_time = end_clear_time;
    }
    @Generated(hash = 2012500376)
    private transient PRODUCTSDao myDao;
    @Generated(hash = 1312921199)
    private transient DaoSession daoSession;
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1668392899)
    public List<STOCKS> getStocks() {
        if (stocks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            STOCKSDao targetDao = daoSession.getSTOCKSDao();
            List<STOCKS> stocksNew = targetDao
                    ._queryPRODUCTS_Stocks(product_id);
            synchronized (this) {
                if (stocks == null) {
                    stocks = stocksNew;
                }
            }
        }
        return stocks;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1484942334)
    public synchronized void resetStocks() {
        stocks = null;
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 127293447)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPRODUCTSDao() : null;
    }
}
