package cn.calsato.entity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class SHOPPINGCARTS {
    @Id
    private Long id;
    private Long outlet_id;
    private Long category_id;
    private String category_name;
    private Long brand_id;
    private String brand_name;
    private Long supplier_id;
    private String supplier_name;
    private Long product_id;
    private String product_name;
    private String barcode;
    private String size;
    private String cust_props;
    private String unit;
    private String supply_price;
    private String price;
    private String wholesale_price;
    private String vip_price;
    private Integer discount_enabled;
    private Integer vip_discount_type;
    private Integer commission_type;
    private String commission_rate;
    private String commission_amount;
    private String discount;
    private String sale_price;
    private Double qty;
    private String subtotal;
    private Integer point_enabled;
    private String point_rate;
    private String subtotal_points;
    private String subtotal_commission;
    private Integer refund_flag;
    private Integer scale_flag;
    private String update_date;
    private String tastes;
    private String remark;
    private Long employee_id;
    private String employee_name;
    private String item_no;
    private Long related_seq;
    private Long parent_seq;
    private Integer prom_type;
    private Long prom_id;
    private Integer allow_double_discount;
    private Integer gift_enabled;
    private Integer gift_flag;
    private String img_url;
    private String update_time;
    private String servedishes_time;
    private Integer servedishes_status;
    private Long origin_id;
    private String cust_prop1;
    private String cust_prop2;
    private Integer have_cust_prop;
    private Integer shared;
    private Integer min_purchase_quantity;
    @ToMany(joinProperties = {
        @JoinProperty(name = "product_id", referencedName = "product_id")
    })
    private List<STOCKS> stocks;
    @Generated(hash = 279240084)
    public SHOPPINGCARTS(Long id, Long outlet_id, Long category_id,
            String category_name, Long brand_id, String brand_name,
            Long supplier_id, String supplier_name, Long product_id,
            String product_name, String barcode, String size, String cust_props,
            String unit, String supply_price, String price,
            String wholesale_price, String vip_price, Integer discount_enabled,
            Integer vip_discount_type, Integer commission_type,
            String commission_rate, String commission_amount, String discount,
            String sale_price, Double qty, String subtotal,
            Integer point_enabled, String point_rate, String subtotal_points,
            String subtotal_commission, Integer refund_flag, Integer scale_flag,
            String update_date, String tastes, String remark, Long employee_id,
            String employee_name, String item_no, Long related_seq,
            Long parent_seq, Integer prom_type, Long prom_id,
            Integer allow_double_discount, Integer gift_enabled,
            Integer gift_flag, String img_url, String update_time,
            String servedishes_time, Integer servedishes_status, Long origin_id,
            String cust_prop1, String cust_prop2, Integer have_cust_prop,
            Integer shared, Integer min_purchase_quantity) {
        this.id = id;
        this.outlet_id = outlet_id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.supplier_id = supplier_id;
        this.supplier_name = supplier_name;
        this.product_id = product_id;
        this.product_name = product_name;
        this.barcode = barcode;
        this.size = size;
        this.cust_props = cust_props;
        this.unit = unit;
        this.supply_price = supply_price;
        this.price = price;
        this.wholesale_price = wholesale_price;
        this.vip_price = vip_price;
        this.discount_enabled = discount_enabled;
        this.vip_discount_type = vip_discount_type;
        this.commission_type = commission_type;
        this.commission_rate = commission_rate;
        this.commission_amount = commission_amount;
        this.discount = discount;
        this.sale_price = sale_price;
        this.qty = qty;
        this.subtotal = subtotal;
        this.point_enabled = point_enabled;
        this.point_rate = point_rate;
        this.subtotal_points = subtotal_points;
        this.subtotal_commission = subtotal_commission;
        this.refund_flag = refund_flag;
        this.scale_flag = scale_flag;
        this.update_date = update_date;
        this.tastes = tastes;
        this.remark = remark;
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.item_no = item_no;
        this.related_seq = related_seq;
        this.parent_seq = parent_seq;
        this.prom_type = prom_type;
        this.prom_id = prom_id;
        this.allow_double_discount = allow_double_discount;
        this.gift_enabled = gift_enabled;
        this.gift_flag = gift_flag;
        this.img_url = img_url;
        this.update_time = update_time;
        this.servedishes_time = servedishes_time;
        this.servedishes_status = servedishes_status;
        this.origin_id = origin_id;
        this.cust_prop1 = cust_prop1;
        this.cust_prop2 = cust_prop2;
        this.have_cust_prop = have_cust_prop;
        this.shared = shared;
        this.min_purchase_quantity = min_purchase_quantity;
    }
    @Generated(hash = 61418657)
    public SHOPPINGCARTS() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getOutlet_id() {
        return this.outlet_id;
    }
    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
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
    public Long getProduct_id() {
        return this.product_id;
    }
    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }
    public String getProduct_name() {
        return this.product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public String getBarcode() {
        return this.barcode;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    public String getSize() {
        return this.size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getCust_props() {
        return this.cust_props;
    }
    public void setCust_props(String cust_props) {
        this.cust_props = cust_props;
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
    public String getVip_price() {
        return this.vip_price;
    }
    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
    public Integer getDiscount_enabled() {
        return this.discount_enabled;
    }
    public void setDiscount_enabled(Integer discount_enabled) {
        this.discount_enabled = discount_enabled;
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
    public String getDiscount() {
        return this.discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getSale_price() {
        return this.sale_price;
    }
    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
    public Double getQty() {
        return this.qty;
    }
    public void setQty(Double qty) {
        this.qty = qty;
    }
    public String getSubtotal() {
        return this.subtotal;
    }
    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
    public Integer getPoint_enabled() {
        return this.point_enabled;
    }
    public void setPoint_enabled(Integer point_enabled) {
        this.point_enabled = point_enabled;
    }
    public String getPoint_rate() {
        return this.point_rate;
    }
    public void setPoint_rate(String point_rate) {
        this.point_rate = point_rate;
    }
    public String getSubtotal_points() {
        return this.subtotal_points;
    }
    public void setSubtotal_points(String subtotal_points) {
        this.subtotal_points = subtotal_points;
    }
    public String getSubtotal_commission() {
        return this.subtotal_commission;
    }
    public void setSubtotal_commission(String subtotal_commission) {
        this.subtotal_commission = subtotal_commission;
    }
    public Integer getRefund_flag() {
        return this.refund_flag;
    }
    public void setRefund_flag(Integer refund_flag) {
        this.refund_flag = refund_flag;
    }
    public Integer getScale_flag() {
        return this.scale_flag;
    }
    public void setScale_flag(Integer scale_flag) {
        this.scale_flag = scale_flag;
    }
    public String getUpdate_date() {
        return this.update_date;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public String getTastes() {
        return this.tastes;
    }
    public void setTastes(String tastes) {
        this.tastes = tastes;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public Long getEmployee_id() {
        return this.employee_id;
    }
    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }
    public String getEmployee_name() {
        return this.employee_name;
    }
    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }
    public String getItem_no() {
        return this.item_no;
    }
    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }
    public Long getRelated_seq() {
        return this.related_seq;
    }
    public void setRelated_seq(Long related_seq) {
        this.related_seq = related_seq;
    }
    public Long getParent_seq() {
        return this.parent_seq;
    }
    public void setParent_seq(Long parent_seq) {
        this.parent_seq = parent_seq;
    }
    public Integer getProm_type() {
        return this.prom_type;
    }
    public void setProm_type(Integer prom_type) {
        this.prom_type = prom_type;
    }
    public Long getProm_id() {
        return this.prom_id;
    }
    public void setProm_id(Long prom_id) {
        this.prom_id = prom_id;
    }
    public Integer getAllow_double_discount() {
        return this.allow_double_discount;
    }
    public void setAllow_double_discount(Integer allow_double_discount) {
        this.allow_double_discount = allow_double_discount;
    }
    public Integer getGift_enabled() {
        return this.gift_enabled;
    }
    public void setGift_enabled(Integer gift_enabled) {
        this.gift_enabled = gift_enabled;
    }
    public Integer getGift_flag() {
        return this.gift_flag;
    }
    public void setGift_flag(Integer gift_flag) {
        this.gift_flag = gift_flag;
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
    public String getServedishes_time() {
        return this.servedishes_time;
    }
    public void setServedishes_time(String servedishes_time) {
        this.servedishes_time = servedishes_time;
    }
    public Integer getServedishes_status() {
        return this.servedishes_status;
    }
    public void setServedishes_status(Integer servedishes_status) {
        this.servedishes_status = servedishes_status;
    }
    public Long getOrigin_id() {
        return this.origin_id;
    }
    public void setOrigin_id(Long origin_id) {
        this.origin_id = origin_id;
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
    public Integer getHave_cust_prop() {
        return this.have_cust_prop;
    }
    public void setHave_cust_prop(Integer have_cust_prop) {
        this.have_cust_prop = have_cust_prop;
    }
    public Integer getShared() {
        return this.shared;
    }
    public void setShared(Integer shared) {
        this.shared = shared;
    }
    public Integer getMin_purchase_quantity() {
        return this.min_purchase_quantity;
    }
    public void setMin_purchase_quantity(Integer min_purchase_quantity) {
        this.min_purchase_quantity = min_purchase_quantity;
    }
    /** Used to resolve relations */
    @Generated(hash = -1569442711)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = -261813529)
    private transient SHOPPINGCARTSDao myDao;
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = -2004740436)
    public List<STOCKS> getStocks() {
        if (stocks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            STOCKSDao targetDao = daoSession.getSTOCKSDao();
            List<STOCKS> stocksNew = targetDao._querySHOPPINGCARTS_Stocks(product_id);
            synchronized (this) {
                if (stocks == null) {
                    stocks = stocksNew;
                }
            }
        }
        return stocks;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = -1086852936)
    public synchronized void resetStocks() {
        stocks = null;
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = -1857790312)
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
    @Generated(hash = -316474580)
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
    @Generated(hash = 863180647)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 858280864)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSHOPPINGCARTSDao() : null;
    }
}
