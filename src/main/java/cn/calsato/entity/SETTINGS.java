package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SETTINGS {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private String register_id;
    private String key;
    private String json;
    private String create_date;
    private String update_date;
    @Generated(hash = 1633905218)
    public SETTINGS(Long id, Long company_id, Long outlet_id,
            String register_id, String key, String json, String create_date,
            String update_date) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.register_id = register_id;
        this.key = key;
        this.json = json;
        this.create_date = create_date;
        this.update_date = update_date;
    }
    @Generated(hash = 1818795255)
    public SETTINGS() {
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
    public String getRegister_id() {
        return this.register_id;
    }
    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getJson() {
        return this.json;
    }
    public void setJson(String json) {
        this.json = json;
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
}
