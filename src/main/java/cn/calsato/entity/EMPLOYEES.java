package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class EMPLOYEES {
    @Id
    private Long employee_id;
    private Long company_id;
    private Long outlet_id;
    private Integer shared;
    private String employee_code;
    private String employee_name;
    private String sell_comission_rate;
    private String deposit_commission_rate;
    private Integer enabled;
    private Integer del_flag;
    @Generated(hash = -1502591210)
    public EMPLOYEES(Long employee_id, Long company_id, Long outlet_id,
            Integer shared, String employee_code, String employee_name,
            String sell_comission_rate, String deposit_commission_rate,
            Integer enabled, Integer del_flag) {
        this.employee_id = employee_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.shared = shared;
        this.employee_code = employee_code;
        this.employee_name = employee_name;
        this.sell_comission_rate = sell_comission_rate;
        this.deposit_commission_rate = deposit_commission_rate;
        this.enabled = enabled;
        this.del_flag = del_flag;
    }
    @Generated(hash = 11082295)
    public EMPLOYEES() {
    }
    public Long getEmployee_id() {
        return this.employee_id;
    }
    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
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
    public String getEmployee_code() {
        return this.employee_code;
    }
    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }
    public String getEmployee_name() {
        return this.employee_name;
    }
    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }
    public String getSell_comission_rate() {
        return this.sell_comission_rate;
    }
    public void setSell_comission_rate(String sell_comission_rate) {
        this.sell_comission_rate = sell_comission_rate;
    }
    public String getDeposit_commission_rate() {
        return this.deposit_commission_rate;
    }
    public void setDeposit_commission_rate(String deposit_commission_rate) {
        this.deposit_commission_rate = deposit_commission_rate;
    }
    public Integer getEnabled() {
        return this.enabled;
    }
    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
    public Integer getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }
}
