package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class USERS {
    @Id
    private Long user_id;
    private Long company_id;
    private Long outlet_id;
    private String email;
    private String phone_number;
    private String username;
    private String password;
    private String first_name;
    private String last_name;
    private String role_name;
    private String enabled;
    private String del_flag;
    @Generated(hash = 195452306)
    public USERS(Long user_id, Long company_id, Long outlet_id, String email,
            String phone_number, String username, String password,
            String first_name, String last_name, String role_name,
            String enabled, String del_flag) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.email = email;
        this.phone_number = phone_number;
        this.username = username;
        this.password = password;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role_name = role_name;
        this.enabled = enabled;
        this.del_flag = del_flag;
    }
    @Generated(hash = -355366124)
    public USERS() {
    }
    public Long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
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
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPhone_number() {
        return this.phone_number;
    }
    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPassword() {
        return this.password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getFirst_name() {
        return this.first_name;
    }
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }
    public String getLast_name() {
        return this.last_name;
    }
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
    public String getRole_name() {
        return this.role_name;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public String getEnabled() {
        return this.enabled;
    }
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
    public String getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }
}
