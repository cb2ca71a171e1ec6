package cn.calsato.bean;

/**
 * The customer fields entered on the add or edit screen, sent as they are to the server and
 * copied onto the local customer after a save. The flags are 0 or 1.
 */
public class CustomChangeBean {

    private String customer_id;
    private String customer_group_id;
    private String customer_code;
    private String customer_name;
    private String phone_number;
    private String birthday;
    private Integer birthday_type;
    private Integer shared;
    private Integer password_enabled;
    private String password;
    private String expired_date;
    private String remark;
    private Integer timecard_enabled;
    private String employee_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_group_id() {
        return customer_group_id;
    }

    public void setCustomer_group_id(String customer_group_id) {
        this.customer_group_id = customer_group_id;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getBirthday_type() {
        return birthday_type;
    }

    public void setBirthday_type(Integer birthday_type) {
        this.birthday_type = birthday_type;
    }

    public Integer getShared() {
        return shared;
    }

    public void setShared(Integer shared) {
        this.shared = shared;
    }

    public Integer getPassword_enabled() {
        return password_enabled;
    }

    public void setPassword_enabled(Integer password_enabled) {
        this.password_enabled = password_enabled;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTimecard_enabled() {
        return timecard_enabled;
    }

    public void setTimecard_enabled(Integer timecard_enabled) {
        this.timecard_enabled = timecard_enabled;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }
}
