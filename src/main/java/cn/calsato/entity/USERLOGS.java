package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class USERLOGS {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private Long user_id;
    private String user_name;
    private String name;
    private String login_time;
    private String logout_time;
    private String shift_no;
    private String shift_flag;
    private String create_date;
    private String update_date;
    @Generated(hash = -1644406874)
    public USERLOGS(Long id, Long company_id, Long outlet_id, Long user_id,
            String user_name, String name, String login_time,
            String logout_time, String shift_no, String shift_flag,
            String create_date, String update_date) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.name = name;
        this.login_time = login_time;
        this.logout_time = logout_time;
        this.shift_no = shift_no;
        this.shift_flag = shift_flag;
        this.create_date = create_date;
        this.update_date = update_date;
    }
    @Generated(hash = -873257557)
    public USERLOGS() {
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
    public String getUser_name() {
        return this.user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLogin_time() {
        return this.login_time;
    }
    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }
    public String getLogout_time() {
        return this.logout_time;
    }
    public void setLogout_time(String logout_time) {
        this.logout_time = logout_time;
    }
    public String getShift_no() {
        return this.shift_no;
    }
    public void setShift_no(String shift_no) {
        this.shift_no = shift_no;
    }
    public String getShift_flag() {
        return this.shift_flag;
    }
    public void setShift_flag(String shift_flag) {
        this.shift_flag = shift_flag;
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
