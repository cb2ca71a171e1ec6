package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CUSTOMERCHANGES {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private Long user_id;
    private String sale_order_no;
    private Long customer_id;
    private String customer_code;
    private Integer change_type;
    private String increment_point;
    private String increment_balance;
    private String remark;
    private Integer flag;
    private String create_date;
    private String update_date;
    private int upload_flag;
    @Generated(hash = -385650187)
    public CUSTOMERCHANGES(Long id, Long company_id, Long outlet_id,
            Long user_id, String sale_order_no, Long customer_id,
            String customer_code, Integer change_type, String increment_point,
            String increment_balance, String remark, Integer flag,
            String create_date, String update_date, int upload_flag) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.user_id = user_id;
        this.sale_order_no = sale_order_no;
        this.customer_id = customer_id;
        this.customer_code = customer_code;
        this.change_type = change_type;
        this.increment_point = increment_point;
        this.increment_balance = increment_balance;
        this.remark = remark;
        this.flag = flag;
        this.create_date = create_date;
        this.update_date = update_date;
        this.upload_flag = upload_flag;
    }
    @Generated(hash = 971365059)
    public CUSTOMERCHANGES() {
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
    public Long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
    public String getSale_order_no() {
        return this.sale_order_no;
    }
    public void setSale_order_no(String sale_order_no) {
        this.sale_order_no = sale_order_no;
    }
    public Long getCustomer_id() {
        return this.customer_id;
    }
    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }
    public String getCustomer_code() {
        return this.customer_code;
    }
    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }
    public Integer getChange_type() {
        return this.change_type;
    }
    public void setChange_type(Integer change_type) {
        this.change_type = change_type;
    }
    public String getIncrement_point() {
        return this.increment_point;
    }
    public void setIncrement_point(String increment_point) {
        this.increment_point = increment_point;
    }
    public String getIncrement_balance() {
        return this.increment_balance;
    }
    public void setIncrement_balance(String increment_balance) {
        this.increment_balance = increment_balance;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public Integer getFlag() {
        return this.flag;
    }
    public void setFlag(Integer flag) {
        this.flag = flag;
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
    public int getUpload_flag() {
        return this.upload_flag;
    }
    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
