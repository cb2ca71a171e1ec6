package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TASTES {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private String taste_name;
    private String del_flag;
    private String create_date;
    private String update_date;
    private String price;
    private Integer taste_type;
    private String tag;
    @Generated(hash = -1869827748)
    public TASTES(Long id, Long company_id, Long outlet_id, String taste_name,
            String del_flag, String create_date, String update_date,
            String price, Integer taste_type, String tag) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.taste_name = taste_name;
        this.del_flag = del_flag;
        this.create_date = create_date;
        this.update_date = update_date;
        this.price = price;
        this.taste_type = taste_type;
        this.tag = tag;
    }
    @Generated(hash = -1768534449)
    public TASTES() {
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
    public String getTaste_name() {
        return this.taste_name;
    }
    public void setTaste_name(String taste_name) {
        this.taste_name = taste_name;
    }
    public String getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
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
    public String getPrice() {
        return this.price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public Integer getTaste_type() {
        return this.taste_type;
    }
    public void setTaste_type(Integer taste_type) {
        this.taste_type = taste_type;
    }
    public String getTag() {
        return this.tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
}
