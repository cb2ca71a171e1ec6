package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TIMECARDPRODUCTS {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private Long customer_id;
    private Long product_id;
    private String unit;
    private String price;
    private String unit_price;
    private Long times;
    private Long used_times;
    private String expiry_date;
    private String create_date;
    private String update_date;
    private Long user_id;
    private Integer del_flag;
    private String product_compid;
    private Integer type;
    private String time_card_name;
    private Long valid_days;
    @Generated(hash = 2123270171)
    public TIMECARDPRODUCTS(Long id, Long company_id, Long outlet_id,
            Long customer_id, Long product_id, String unit, String price,
            String unit_price, Long times, Long used_times, String expiry_date,
            String create_date, String update_date, Long user_id,
            Integer del_flag, String product_compid, Integer type,
            String time_card_name, Long valid_days) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.customer_id = customer_id;
        this.product_id = product_id;
        this.unit = unit;
        this.price = price;
        this.unit_price = unit_price;
        this.times = times;
        this.used_times = used_times;
        this.expiry_date = expiry_date;
        this.create_date = create_date;
        this.update_date = update_date;
        this.user_id = user_id;
        this.del_flag = del_flag;
        this.product_compid = product_compid;
        this.type = type;
        this.time_card_name = time_card_name;
        this.valid_days = valid_days;
    }
    @Generated(hash = 2126551109)
    public TIMECARDPRODUCTS() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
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
    public Long getCustomer_id() {
        return this.customer_id;
    }
    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }
    public Long getProduct_id() {
        return this.product_id;
    }
    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }
    public String getUnit() {
        return this.unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getPrice() {
        return this.price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getUnit_price() {
        return this.unit_price;
    }
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
    public Long getTimes() {
        return this.times;
    }
    public void setTimes(Long times) {
        this.times = times;
    }
    public Long getUsed_times() {
        return this.used_times;
    }
    public void setUsed_times(Long used_times) {
        this.used_times = used_times;
    }
    public String getExpiry_date() {
        return this.expiry_date;
    }
    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
    public String getCreate_date() {
        return this.create_date;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getUpdate_date() {
        return this.update_date;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public Long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
    public Integer getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }
    public String getProduct_compid() {
        return this.product_compid;
    }
    public void setProduct_compid(String product_compid) {
        this.product_compid = product_compid;
    }
    public Integer getType() {
        return this.type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public String getTime_card_name() {
        return this.time_card_name;
    }
    public void setTime_card_name(String time_card_name) {
        this.time_card_name = time_card_name;
    }
    public Long getValid_days() {
        return this.valid_days;
    }
    public void setValid_days(Long valid_days) {
        this.valid_days = valid_days;
    }
}
