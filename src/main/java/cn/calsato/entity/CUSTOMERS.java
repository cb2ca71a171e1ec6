package cn.calsato.entity;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CUSTOMERS implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private Long customer_id;
    private Long company_id;
    private Long outlet_id;
    private Integer shared;
    private String customer_name;
    private String customer_pinyin;
    private String customer_code;
    private String password;
    private String phone_number;
    private String address;
    private String discount_rate;
    private String point;
    private String balance;
    private String update_date;
    private String expired_date;
    private Integer del_flag;
    private Integer time_enabled;
    private String tc_balance;
    private Integer password_enabled;
    private Integer on_account_enabled;
    private String birthday;
    private Integer birthday_type;
    private Integer enabled;
    private String memo;
    private String img_url;
    @Generated(hash = 1194895654)
    public CUSTOMERS(Long customer_id, Long company_id, Long outlet_id,
            Integer shared, String customer_name, String customer_pinyin,
            String customer_code, String password, String phone_number,
            String address, String discount_rate, String point, String balance,
            String update_date, String expired_date, Integer del_flag,
            Integer time_enabled, String tc_balance, Integer password_enabled,
            Integer on_account_enabled, String birthday, Integer birthday_type,
            Integer enabled, String memo, String img_url) {
        this.customer_id = customer_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.shared = shared;
        this.customer_name = customer_name;
        this.customer_pinyin = customer_pinyin;
        this.customer_code = customer_code;
        this.password = password;
        this.phone_number = phone_number;
        this.address = address;
        this.discount_rate = discount_rate;
        this.point = point;
        this.balance = balance;
        this.update_date = update_date;
        this.expired_date = expired_date;
        this.del_flag = del_flag;
        this.time_enabled = time_enabled;
        this.tc_balance = tc_balance;
        this.password_enabled = password_enabled;
        this.on_account_enabled = on_account_enabled;
        this.birthday = birthday;
        this.birthday_type = birthday_type;
        this.enabled = enabled;
        this.memo = memo;
        this.img_url = img_url;
    }
    @Generated(hash = 647062133)
    public CUSTOMERS() {
    }
    public Long getCustomer_id() {
        return this.customer_id;
    }
    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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
    public String getCustomer_name() {
        return this.customer_name;
    }
    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
    public String getCustomer_pinyin() {
        return this.customer_pinyin;
    }
    public void setCustomer_pinyin(String customer_pinyin) {
        this.customer_pinyin = customer_pinyin;
    }
    public String getCustomer_code() {
        return this.customer_code;
    }
    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }
    public String getPassword() {
        return this.password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPhone_number() {
        return this.phone_number;
    }
    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getDiscount_rate() {
        return this.discount_rate;
    }
    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }
    public String getPoint() {
        return this.point;
    }
    public void setPoint(String point) {
        this.point = point;
    }
    public String getBalance() {
        return this.balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getUpdate_date() {
        return this.update_date;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public String getExpired_date() {
        return this.expired_date;
    }
    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }
    public Integer getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }
    public Integer getTime_enabled() {
        return this.time_enabled;
    }
    public void setTime_enabled(Integer time_enabled) {
        this.time_enabled = time_enabled;
    }
    public String getTc_balance() {
        return this.tc_balance;
    }
    public void setTc_balance(String tc_balance) {
        this.tc_balance = tc_balance;
    }
    public Integer getPassword_enabled() {
        return this.password_enabled;
    }
    public void setPassword_enabled(Integer password_enabled) {
        this.password_enabled = password_enabled;
    }
    public Integer getOn_account_enabled() {
        return this.on_account_enabled;
    }
    public void setOn_account_enabled(Integer on_account_enabled) {
        this.on_account_enabled = on_account_enabled;
    }
    public String getBirthday() {
        return this.birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public Integer getBirthday_type() {
        return this.birthday_type;
    }
    public void setBirthday_type(Integer birthday_type) {
        this.birthday_type = birthday_type;
    }
    public Integer getEnabled() {
        return this.enabled;
    }
    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
    public String getMemo() {
        return this.memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public String getImg_url() {
        return this.img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
