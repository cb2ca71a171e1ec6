/*
 * Models a customer lookup response in which data holds a DataBean that wraps one CustomerBean.
 * That bean carries the customer's ids, balances, points, flags and profile strings. Only
 * CustomerBean implements Serializable, so it can go through Java serialization without its
 * wrappers. Its fields mix primitive and boxed number types: primitives read 0 when never set,
 * while boxed ones read null and must be checked before unboxing. Each accessor only reads or
 * writes its field, with no conversion or validation.
 */
package cn.calsato.net.model;

import java.io.Serializable;

public class GetCustomerModel extends BaseModel{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set, so getData().getCustomer() needs a null check on both steps.
         */
        private CustomerBean customer;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
         * removing a field changes that value, and copies serialized earlier then fail to load
         * with InvalidClassException.
         */
        public static class CustomerBean implements Serializable{
            /**
             * discount is a boxed Double, so null and 0.0 are distinct states. Unboxing a null, as
             * in double d = getDiscount(), throws NullPointerException.
             */
            private Double discount;
            private String remark;
            private String outlet_name;
            private String expired_date;
            /**
             * point and balance are primitive doubles, so an unset value reads 0.0 and cannot be
             * told apart from a stored zero.
             */
            private double point;
            /**
             * birthday_type is an Integer, so test it with equals or after a null check. With ==,
             * Integer.valueOf(1000) == Integer.valueOf(1000) can be false, because only small
             * values are cached.
             */
            private Integer birthday_type;
            /**
             * outlet_id, id and company_id are primitive longs and read 0 when never set.
             */
            private long outlet_id;
            private double balance;
            private int share;
            private String phone_number;
            private long id;
            private String customer_name;
            private String customer_code;
            /**
             * password_enabled is a string, while timecard_enabled and on_account_enabled are
             * Integers. Each flag therefore needs its own kind of test, and this class does not
             * normalise them.
             */
            private String password_enabled;
            private String img_url;
            private String birthday;
            private String sign;
            private long company_id;
            /**
             * recharge_balance and gift_balance are boxed values kept beside the primitive
             * balance. Nothing here adds them up or keeps them consistent with balance.
             */
            private Double recharge_balance;
            private Double gift_balance;
            private Integer timecard_enabled;
            /**
             * customer_group_id is a Long and may be null, unlike the other ids, which are
             * primitive longs.
             */
            private Long customer_group_id;
            /**
             * timecard_num and collect_product_num are strings, so they need parsing before use.
             * For example, Integer.parseInt("3") gives 3, while a null or non-numeric value
             * throws.
             */
            private String timecard_num;
            private Integer on_account_enabled;
            private String collect_product_num;

            public Integer getOn_account_enabled() {
                return on_account_enabled;
            }

            public void setOn_account_enabled(Integer on_account_enabled) {
                this.on_account_enabled = on_account_enabled;
            }

            public Double getRecharge_balance() {
                return recharge_balance;
            }

            public void setRecharge_balance(Double recharge_balance) {
                this.recharge_balance = recharge_balance;
            }

            public Double getGift_balance() {
                return gift_balance;
            }

            public void setGift_balance(Double gift_balance) {
                this.gift_balance = gift_balance;
            }

            public Integer getTimecard_enabled() {
                return timecard_enabled;
            }

            public void setTimecard_enabled(Integer timecard_enabled) {
                this.timecard_enabled = timecard_enabled;
            }

            public Long getCustomer_group_id() {
                return customer_group_id;
            }

            public void setCustomer_group_id(Long customer_group_id) {
                this.customer_group_id = customer_group_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(long company_id) {
                this.company_id = company_id;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public Double getDiscount() {
                return discount;
            }

            public void setDiscount(Double discount) {
                this.discount = discount;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public double getPoint() {
                return point;
            }

            public void setPoint(double point) {
                this.point = point;
            }

            public Integer getBirthday_type() {
                return birthday_type;
            }

            public void setBirthday_type(Integer birthday_type) {
                this.birthday_type = birthday_type;
            }

            public long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public int getShare() {
                return share;
            }

            public void setShare(int share) {
                this.share = share;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getCustomer_code() {
                return customer_code;
            }

            public void setCustomer_code(String customer_code) {
                this.customer_code = customer_code;
            }

            public String getPassword_enabled() {
                return password_enabled;
            }

            public void setPassword_enabled(String password_enabled) {
                this.password_enabled = password_enabled;
            }

            public String getTimecard_num() {
                return timecard_num;
            }

            public void setTimecard_num(String timecard_num) {
                this.timecard_num = timecard_num;
            }

            public String getCollect_product_num() {
                return collect_product_num;
            }

            public void setCollect_product_num(String collect_product_num) {
                this.collect_product_num = collect_product_num;
            }
        }
    }
}
