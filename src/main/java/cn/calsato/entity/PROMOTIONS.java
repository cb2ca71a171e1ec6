/*
 * Holds one PROMOTIONS row as 24 nullable fields, each with a plain getter and setter. A full
 * constructor assigns every field from positional arguments and a no-argument constructor leaves
 * all fields null. PROMOTIONPRODUCTSDao builds one of these from the joined columns of each
 * deep-loaded row and attaches it through setPromotions. No field is checked, converted or related
 * to another here.
 */
package cn.calsato.entity;

/**
 * Entity mapped to table "PROMOTIONS".
 */
public class PROMOTIONS {

    /**
     * Named like the column that the deep query in PROMOTIONPRODUCTSDao joins on; the object holds
     * nothing that ties it to its products.
     */
    private Long promotion_id;
    private Long company_id;
    private Long outlet_id;
    /**
     * Boxed Integer and Long types let every field hold null, which a primitive field could not.
     */
    private Integer shared;
    private Integer prom_type;
    private Integer prom_level;
    private String prom_name;
    private Long buy;
    private Long getx;
    /**
     * spend, savex, discount and special_price are kept as text with no numeric parsing or
     * validation, so any string, including an empty one, is stored unchanged and callers must
     * convert it themselves.
     */
    private String spend;
    private String savex;
    private String discount;
    private String special_price;
    /**
     * Nothing here requires min_qty to be at most max_qty or either one to be set.
     */
    private Long min_qty;
    private Long max_qty;
    /**
     * Both datetimes are plain strings; no format and no ordering between start and end is
     * enforced.
     */
    private String start_datetime;
    private String end_datetime;
    private Integer allow_double_discount;
    private Long is_all;
    private String remark;
    private String create_date;
    private String update_date;
    private Integer enabled;
    private Integer del_flag;

    /**
     * Arguments are assigned unchanged in declaration order; since many neighbouring parameters
     * share a type, swapping two Long or String arguments still compiles, so callers must follow
     * this exact order.
     */
    public PROMOTIONS(Long promotion_id, Long company_id, Long outlet_id, Integer shared, Integer prom_type, Integer prom_level, String prom_name, Long buy, Long getx, String spend, String savex, String discount, String special_price, Long min_qty, Long max_qty, String start_datetime, String end_datetime, Integer allow_double_discount, Long is_all, String remark, String create_date, String update_date, Integer enabled, Integer del_flag) {
        this.promotion_id = promotion_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.shared = shared;
        this.prom_type = prom_type;
        this.prom_level = prom_level;
        this.prom_name = prom_name;
        this.buy = buy;
        this.getx = getx;
        this.spend = spend;
        this.savex = savex;
        this.discount = discount;
        this.special_price = special_price;
        this.min_qty = min_qty;
        this.max_qty = max_qty;
        this.start_datetime = start_datetime;
        this.end_datetime = end_datetime;
        this.allow_double_discount = allow_double_discount;
        this.is_all = is_all;
        this.remark = remark;
        this.create_date = create_date;
        this.update_date = update_date;
        this.enabled = enabled;
        this.del_flag = del_flag;
    }

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public PROMOTIONS() {
    }

    /**
     * Each accessor reads or writes its field directly, with no validation, defaulting or null
     * check.
     */
    public Long getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(Long promotion_id) {
        this.promotion_id = promotion_id;
    }

    public Long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public Long getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public Integer getShared() {
        return shared;
    }

    public void setShared(Integer shared) {
        this.shared = shared;
    }

    public Integer getProm_type() {
        return prom_type;
    }

    public void setProm_type(Integer prom_type) {
        this.prom_type = prom_type;
    }

    public Integer getProm_level() {
        return prom_level;
    }

    public void setProm_level(Integer prom_level) {
        this.prom_level = prom_level;
    }

    public String getProm_name() {
        return prom_name;
    }

    public void setProm_name(String prom_name) {
        this.prom_name = prom_name;
    }

    public Long getBuy() {
        return buy;
    }

    public void setBuy(Long buy) {
        this.buy = buy;
    }

    public Long getGetx() {
        return getx;
    }

    public void setGetx(Long getx) {
        this.getx = getx;
    }

    public String getSpend() {
        return spend;
    }

    public void setSpend(String spend) {
        this.spend = spend;
    }

    public String getSavex() {
        return savex;
    }

    public void setSavex(String savex) {
        this.savex = savex;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public Long getMin_qty() {
        return min_qty;
    }

    public void setMin_qty(Long min_qty) {
        this.min_qty = min_qty;
    }

    public Long getMax_qty() {
        return max_qty;
    }

    public void setMax_qty(Long max_qty) {
        this.max_qty = max_qty;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public Integer getAllow_double_discount() {
        return allow_double_discount;
    }

    public void setAllow_double_discount(Integer allow_double_discount) {
        this.allow_double_discount = allow_double_discount;
    }

    public Long getIs_all() {
        return is_all;
    }

    public void setIs_all(Long is_all) {
        this.is_all = is_all;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public Integer getDel_flag() {
        return del_flag;
    }

    /**
     * Any Integer is accepted, and passing null clears the flag.
     */
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }

}
