/*
 * A plain data holder for one sync payload. SyncDataModel wraps a single DataBean, which carries a
 * long sync_date and nine lists. Each list holds one of nine nested record classes, and each
 * record is a flat set of private fields with a get/set pair per field. The classes have no logic:
 * nothing validates, converts, joins or copies, so every value is exactly what a setter or a
 * field-binding mapper last stored. No call order is needed, but each reference stays null until
 * something sets it.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Adds one field, data, to what BaseModel provides. Every business value in the payload is reached
 * through getData().
 */
public class SyncDataModel extends BaseModel {

    /**
     * Null until setData runs or a mapper fills it. A chain such as getData().getProducts() throws
     * NullPointerException on a model whose data was never set.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy. A caller that changes the returned DataBean
     * changes this model's contents too.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference with no check, so passing null is allowed. After that, getData
     * returns null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the nine record lists side by side and never cross-checks them. For example, a
     * StocksBean whose product_id matches no ProductsBean in products is kept as is. Any matching
     * by id is left to the code that reads these lists.
     */
    public static class DataBean {

        /**
         * The only primitive field in the file; every other field is a List, a String or a boxed
         * number or Boolean. It can never be null. If it is never set, it reads as 0, so a caller
         * cannot tell "absent" from an explicit 0.
         */
        private long sync_date;
        /**
         * Each list field starts as null, not as an empty list. Callers iterating over a list must
         * handle null separately from an empty list.
         */
        private List<TastesBean> tastes;
        private List<EmployeesBean> employees;
        private List<ProductsBean> products;
        private List<StocksBean> stocks;
        /**
         * The field is named promotion_products, but its accessors are getPromotionproducts and
         * setPromotionproducts. A mapper that binds by field name sees promotion_products, while
         * one that binds by accessor name sees promotionproducts. Renaming either side changes
         * which key is read.
         */
        private List<PromotionproductsBean> promotion_products;
        private List<CustomersBean> customers;
        private List<PromotionsBean> promotions;
        private List<UsersBean> users;
        /**
         * Unlike promotion_products, this field name and its accessor name match in spelling,
         * apart from case.
         */
        private List<TimecardproductsBean> timecardproducts;

        /**
         * Returns 0 both when the value was never set and when 0 was set explicitly.
         */
        public long getSync_date() {
            return sync_date;
        }

        public void setSync_date(long sync_date) {
            this.sync_date = sync_date;
        }

        /**
         * Returns the stored list itself. Adding or removing users through the result changes this
         * DataBean's list in place.
         */
        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * Stores the caller's list reference. Later changes the caller makes to that same list
         * show up here, and passing null clears the field.
         */
        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public List<TimecardproductsBean> getTimecardproducts() {
            return timecardproducts;
        }

        public void setTimecardproducts(List<TimecardproductsBean> timecardproducts) {
            this.timecardproducts = timecardproducts;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<PromotionsBean> promotions) {
            this.promotions = promotions;
        }

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public void setCustomers(List<CustomersBean> customers) {
            this.customers = customers;
        }

        /**
         * Reads the field promotion_products despite the different spelling of the method name.
         */
        public List<PromotionproductsBean> getPromotionproducts() {
            return promotion_products;
        }

        /**
         * Writes promotion_products. The parameter carries the field's spelling, not the method's.
         */
        public void setPromotionproducts(List<PromotionproductsBean> promotion_products) {
            this.promotion_products = promotion_products;
        }

        public List<StocksBean> getStocks() {
            return stocks;
        }

        public void setStocks(List<StocksBean> stocks) {
            this.stocks = stocks;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public List<TastesBean> getTastes() {
            return tastes;
        }

        public void setTastes(List<TastesBean> tastes) {
            this.tastes = tastes;
        }

        public List<EmployeesBean> getEmployees() {
            return employees;
        }

        public void setEmployees(List<EmployeesBean> employees) {
            this.employees = employees;
        }

        /**
         * A flat taste record: names, a price, a type code and two date strings. No method reads
         * one field to compute another, so each getter returns exactly what its setter stored.
         */
        public static class TastesBean {
            private Long company_id;
            /**
             * Kept as a String, with no parsing here. Comparing two dates as strings orders them
             * by characters, which matches time order only if every value uses the same
             * fixed-width format.
             */
            private String create_date;
            /**
             * A boxed Integer, so it can be null. Code such as getDel_flag() == 1 unboxes the
             * value and throws NullPointerException when it is null.
             * Integer.valueOf(1).equals(getDel_flag()) does not throw.
             */
            private Integer del_flag;
            private Long id;
            private Long outlet_id;
            /**
             * A boxed Double that may be null. No rounding or currency handling is applied here.
             */
            private Double price;
            private String taste_name;
            /**
             * An Integer code with no enum or range check in this class. Any integer value, or
             * null, is stored as given.
             */
            private Integer taste_type;
            private String update_date;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public String getTaste_name() {
                return taste_name;
            }

            public void setTaste_name(String taste_name) {
                this.taste_name = taste_name;
            }

            public Integer getTaste_type() {
                return taste_type;
            }

            public void setTaste_type(Integer taste_type) {
                this.taste_type = taste_type;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }
        }

        /**
         * A promotion record carrying many independent numeric settings: buy, getx, discount,
         * savex, special_price, spend, min_qty and max_qty. Nothing in this class chooses among
         * them by prom_type or applies them to a price. Each can be null on its own, so code that
         * evaluates a promotion must null-check each field it uses.
         */
        public static class PromotionsBean {
            /**
             * An Integer, not a Boolean. In contrast, UsersBean holds its own flag fields as
             * Boolean.
             */
            private Integer allow_double_discount;
            private Integer buy;
            private Long company_id;
            private String create_date;
            private Integer del_flag;
            /**
             * An Integer, so it holds whole numbers only. The neighbouring savex, special_price
             * and spend are Double and can hold fractions.
             */
            private Integer discount;
            private Integer enabled;
            /**
             * Stored as a String beside start_datetime. Nothing here parses either value or checks
             * that start_datetime comes before end_datetime.
             */
            private String end_datetime;
            /**
             * Paired with buy and kept as a separate Integer. Neither value is read or checked
             * against the other here.
             */
            private Integer getx;
            private Integer is_all;
            /**
             * No check keeps min_qty at or below max_qty. For example, min_qty 5 with max_qty 2 is
             * stored unchanged.
             */
            private Integer max_qty;
            private Integer min_qty;
            private Long outlet_id;
            /**
             * An Integer code, stored without a range check, like prom_type below.
             */
            private Integer prom_level;
            private String prom_name;
            private Integer prom_type;
            /**
             * A Long key. PromotionproductsBean has a field with the same name and type, but
             * nothing in this file joins the two.
             */
            private Long promotion_id;
            private String remark;
            private Double savex;
            /**
             * The same Integer shared field also appears in EmployeesBean, CustomersBean and
             * ProductsBean, each set independently.
             */
            private Integer shared;
            /**
             * A Double that may be null. It is not derived from price or discount fields anywhere
             * in this class.
             */
            private Double special_price;
            private Double spend;
            private String start_datetime;
            private String update_date;

            public Integer getAllow_double_discount() {
                return allow_double_discount;
            }

            public void setAllow_double_discount(Integer allow_double_discount) {
                this.allow_double_discount = allow_double_discount;
            }

            public Integer getBuy() {
                return buy;
            }

            public void setBuy(Integer buy) {
                this.buy = buy;
            }

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public Integer getDiscount() {
                return discount;
            }

            public void setDiscount(Integer discount) {
                this.discount = discount;
            }

            public Integer getEnabled() {
                return enabled;
            }

            public void setEnabled(Integer enabled) {
                this.enabled = enabled;
            }

            public String getEnd_datetime() {
                return end_datetime;
            }

            public void setEnd_datetime(String end_datetime) {
                this.end_datetime = end_datetime;
            }

            public Integer getGetx() {
                return getx;
            }

            public void setGetx(Integer getx) {
                this.getx = getx;
            }

            public Long getPromotion_id() {
                return promotion_id;
            }

            public void setPromotion_id(Long promotion_id) {
                this.promotion_id = promotion_id;
            }

            public Integer getIs_all() {
                return is_all;
            }

            public void setIs_all(Integer is_all) {
                this.is_all = is_all;
            }

            public Integer getMax_qty() {
                return max_qty;
            }

            public void setMax_qty(Integer max_qty) {
                this.max_qty = max_qty;
            }

            public Integer getMin_qty() {
                return min_qty;
            }

            public void setMin_qty(Integer min_qty) {
                this.min_qty = min_qty;
            }

            public String getProm_name() {
                return prom_name;
            }

            public void setProm_name(String prom_name) {
                this.prom_name = prom_name;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Integer getProm_level() {
                return prom_level;
            }

            public void setProm_level(Integer prom_level) {
                this.prom_level = prom_level;
            }

            public Integer getProm_type() {
                return prom_type;
            }

            public void setProm_type(Integer prom_type) {
                this.prom_type = prom_type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Double getSavex() {
                return savex;
            }

            public void setSavex(Double savex) {
                this.savex = savex;
            }

            public Integer getShared() {
                return shared;
            }

            public void setShared(Integer shared) {
                this.shared = shared;
            }

            public Double getSpecial_price() {
                return special_price;
            }

            public void setSpecial_price(Double special_price) {
                this.special_price = special_price;
            }

            public Double getSpend() {
                return spend;
            }

            public void setSpend(Double spend) {
                this.spend = spend;
            }

            public String getStart_datetime() {
                return start_datetime;
            }

            public void setStart_datetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }
        }

        /**
         * A record with a use count (times), a consumed count (used_times), an expiry date and
         * valid_days. No method derives one from another. For example, times 10 and used_times 3
         * give a remaining count of 7 only if a caller subtracts them after null-checking both.
         */
        public static class TimecardproductsBean {
            private Long company_id;
            private String create_date;
            private Long customer_id;
            private Integer del_flag;
            /**
             * A String expiry date kept beside the Integer valid_days. Nothing keeps the two
             * consistent, so each must be set on its own.
             */
            private String expiry_date;
            private Long id;
            private Long outlet_id;
            /**
             * price and unit_price are separate Doubles. Given price 100.0 and times 10, this
             * class does not set unit_price to 10.0; it holds whatever was set.
             */
            private Double price;
            /**
             * A String product_compid kept beside the Long product_id, the same pair of fields
             * that ProductsBean carries.
             */
            private String product_compid;
            /**
             * A Long, with the same name and type as ProductsBean.product_id. It is not resolved
             * to a product here.
             */
            private Long product_id;
            private String time_card_name;
            private Integer times;
            /**
             * An Integer code stored without a range check.
             */
            private Integer type;
            private String unit;
            private Double unit_price;
            private String update_date;
            /**
             * No check keeps used_times at or below times. A value of 12 against times 10 is
             * stored unchanged.
             */
            private Integer used_times;
            private Long user_id;
            /**
             * An Integer that may be null. It is not used to compute expiry_date.
             */
            private Integer valid_days;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public Long getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(Long customer_id) {
                this.customer_id = customer_id;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public String getProduct_compid() {
                return product_compid;
            }

            public void setProduct_compid(String product_compid) {
                this.product_compid = product_compid;
            }

            public Long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(Long product_id) {
                this.product_id = product_id;
            }

            public String getTime_card_name() {
                return time_card_name;
            }

            public void setTime_card_name(String time_card_name) {
                this.time_card_name = time_card_name;
            }

            public Integer getTimes() {
                return times;
            }

            public void setTimes(Integer times) {
                this.times = times;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public Double getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(Double unit_price) {
                this.unit_price = unit_price;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }

            public Integer getUsed_times() {
                return used_times;
            }

            public void setUsed_times(Integer used_times) {
                this.used_times = used_times;
            }

            public Long getUser_id() {
                return user_id;
            }

            public void setUser_id(Long user_id) {
                this.user_id = user_id;
            }

            public Integer getValid_days() {
                return valid_days;
            }

            public void setValid_days(Integer valid_days) {
                this.valid_days = valid_days;
            }
        }

        /**
         * A link record holding three Long ids besides its own key. It pairs a promotion_id with a
         * product_id for an outlet_id and company_id. Nothing here checks that the ids exist in
         * the promotions or products lists.
         */
        public static class PromotionproductsBean {
            private Long company_id;
            private String create_date;
            private Integer del_flag;
            private Long outlet_id;
            private Long product_id;
            private Long promotion_id;
            /**
             * This record's own key, separate from the promotion_id and product_id it links.
             */
            private Long promotion_product_id;
            private String update_date;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public Long getPromotion_product_id() {
                return promotion_product_id;
            }

            public void setPromotion_product_id(Long promotion_product_id) {
                this.promotion_product_id = promotion_product_id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(Long product_id) {
                this.product_id = product_id;
            }

            public Long getPromotion_id() {
                return promotion_id;
            }

            public void setPromotion_id(Long promotion_id) {
                this.promotion_id = promotion_id;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }
        }

        /**
         * The only record class here with no del_flag and no create_date or update_date. It holds
         * just ids, a quantity and trans_date.
         */
        public static class StocksBean {

            private Long company_id;
            private Long stock_id;
            private Long outlet_id;
            private Long product_id;
            /**
             * A Double, so fractional quantities can be stored. It may be null, and it is not
             * clamped at zero.
             */
            private Double qty;
            /**
             * A String with no parsing, like the date strings in the other records.
             */
            private String trans_date;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public Long getStock_id() {
                return stock_id;
            }

            public void setStock_id(Long stock_id) {
                this.stock_id = stock_id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(Long product_id) {
                this.product_id = product_id;
            }

            public Double getQty() {
                return qty;
            }

            public void setQty(Double qty) {
                this.qty = qty;
            }

            public String getTrans_date() {
                return trans_date;
            }

            public void setTrans_date(String trans_date) {
                this.trans_date = trans_date;
            }
        }

        /**
         * An employee record whose two commission rates are Strings. ProductsBean, by contrast,
         * holds commission_rate as a Double.
         */
        public static class EmployeesBean {

            private Long company_id;
            private Integer del_flag;
            /**
             * Stored as a String. A caller needing a number must parse it; Double.parseDouble
             * throws NumberFormatException on non-numeric text and NullPointerException on null.
             */
            private String deposit_commission_rate;
            private String employee_code;
            private String employee_name;
            private Integer enabled;
            /**
             * A Long key. It is not checked for duplicates across the employees list.
             */
            private Long employee_id;
            private Long outlet_id;
            private Integer shared;
            /**
             * Also a String, parsed like deposit_commission_rate if arithmetic is needed.
             */
            private String sell_commission_rate;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public String getEmployee_code() {
                return employee_code;
            }

            public void setEmployee_code(String employee_code) {
                this.employee_code = employee_code;
            }

            public String getEmployee_name() {
                return employee_name;
            }

            public void setEmployee_name(String employee_name) {
                this.employee_name = employee_name;
            }

            public Integer getEnabled() {
                return enabled;
            }

            public void setEnabled(Integer enabled) {
                this.enabled = enabled;
            }

            public Long getEmployee_id() {
                return employee_id;
            }

            public void setEmployee_id(Long employee_id) {
                this.employee_id = employee_id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public Integer getShared() {
                return shared;
            }

            public void setShared(Integer shared) {
                this.shared = shared;
            }

            public String getSell_commission_rate() {
                return sell_commission_rate;
            }

            public void setSell_commission_rate(String sell_commission_rate) {
                this.sell_commission_rate = sell_commission_rate;
            }

            public String getDeposit_commission_rate() {
                return deposit_commission_rate;
            }

            public void setDeposit_commission_rate(String deposit_commission_rate) {
                this.deposit_commission_rate = deposit_commission_rate;
            }
        }

        /**
         * A user record whose del_flag and enabled are Boolean. Every other record in this file
         * holds these flags as Integer, so code handling del_flag across record types cannot share
         * one comparison.
         */
        public static class UsersBean {

            private Long company_id;
            /**
             * A Boolean that may be null. Using it directly in an if statement unboxes it and
             * throws NullPointerException when it is null.
             */
            private Boolean del_flag;
            private String email;
            /**
             * A Boolean, like del_flag above. The same null unboxing rule applies.
             */
            private Boolean enabled;
            private String first_name;
            private String last_name;
            /**
             * A Long key. The user_id in TimecardproductsBean has the same name and type.
             */
            private Long user_id;
            private Long outlet_id;
            /**
             * Kept as the String that was set, with no transformation in this class.
             */
            private String password;
            private String phone_number;
            private String role_name;
            private String username;

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public Boolean getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Boolean del_flag) {
                this.del_flag = del_flag;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public Boolean getEnabled() {
                return enabled;
            }

            public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
            }

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public Long getUser_id() {
                return user_id;
            }

            public void setUser_id(Long user_id) {
                this.user_id = user_id;
            }

            public String getLast_name() {
                return last_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * A customer record with two Double balances, a Double point total, a discount_rate and
         * several Integer on/off fields. No field here is computed from another. For example,
         * customer_pinyin is not derived from customer_name.
         */
        public static class CustomersBean {

            private String address;
            /**
             * balance and tc_balance are separate Doubles. Neither is updated when the other
             * changes.
             */
            private Double balance;
            private String birthday;
            /**
             * An Integer stored beside the String birthday. Nothing here interprets either one.
             */
            private Integer birthday_type;
            private Long company_id;
            private String customer_code;
            private String customer_name;
            private String customer_pinyin;
            private Integer del_flag;
            /**
             * A Double. PromotionsBean holds its discount as an Integer, so the two values cannot
             * be mixed without a conversion.
             */
            private Double discount_rate;
            private Integer enabled;
            /**
             * A String, not parsed here and not compared with any other date.
             */
            private String expired_date;
            private Long customer_id;
            private String memo;
            /**
             * on_account_enabled, password_enabled and time_enabled are Integer flags, each
             * nullable and unchecked.
             */
            private Integer on_account_enabled;
            private Long outlet_id;
            private String password;
            private Integer password_enabled;
            private String phone_number;
            /**
             * A Double, so fractional points can be stored. No rounding is applied.
             */
            private Double point;
            private Integer shared;
            private Double tc_balance;
            private Integer time_enabled;
            private String update_date;
            /**
             * A String stored as given. This class does no loading, encoding or checking.
             */
            private String img_url;


            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Double getBalance() {
                return balance;
            }

            public void setBalance(Double balance) {
                this.balance = balance;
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

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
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

            public String getCustomer_pinyin() {
                return customer_pinyin;
            }

            public void setCustomer_pinyin(String customer_pinyin) {
                this.customer_pinyin = customer_pinyin;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public Double getDiscount_rate() {
                return discount_rate;
            }

            public void setDiscount_rate(Double discount_rate) {
                this.discount_rate = discount_rate;
            }

            public Integer getEnabled() {
                return enabled;
            }

            public void setEnabled(Integer enabled) {
                this.enabled = enabled;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public Long getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(Long customer_id) {
                this.customer_id = customer_id;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public Integer getOn_account_enabled() {
                return on_account_enabled;
            }

            public void setOn_account_enabled(Integer on_account_enabled) {
                this.on_account_enabled = on_account_enabled;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public Integer getPassword_enabled() {
                return password_enabled;
            }

            public void setPassword_enabled(Integer password_enabled) {
                this.password_enabled = password_enabled;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public Double getPoint() {
                return point;
            }

            public void setPoint(Double point) {
                this.point = point;
            }

            public Integer getShared() {
                return shared;
            }

            public void setShared(Integer shared) {
                this.shared = shared;
            }

            public Double getTc_balance() {
                return tc_balance;
            }

            public void setTc_balance(Double tc_balance) {
                this.tc_balance = tc_balance;
            }

            public Integer getTime_enabled() {
                return time_enabled;
            }

            public void setTime_enabled(Integer time_enabled) {
                this.time_enabled = time_enabled;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

        /**
         * The widest record: identity codes, category and brand ids with names, several prices,
         * commission settings, point settings and custom property fields. All values are
         * independent fields; nothing derives one price from another or picks a commission by
         * commission_type.
         */
        public static class ProductsBean {

            /**
             * A String, whereas the other on/off fields here such as discount_enabled and
             * gift_enabled are Integer.
             */
            private String active;
            private String art_no;
            /**
             * barcode, sku, item_no and art_no are separate Strings. None is checked for
             * uniqueness across the products list.
             */
            private String barcode;
            /**
             * brand_id and brand_name are stored together, as are category_id and category_name.
             * Nothing keeps a name in step with its id.
             */
            private Long brand_id;
            private String brand_name;
            private Long category_id;
            private String category_name;
            /**
             * commission_amount and commission_rate are both kept. This class never uses
             * commission_type to choose between them.
             */
            private Double commission_amount;
            private Double commission_rate;
            private Integer commission_type;
            private Long company_id;
            /**
             * cpv1_id and cpv2_id are Longs stored as given, without lookup.
             */
            private Long cpv1_id;
            private Long cpv2_id;
            /**
             * cust_prop1 to cust_prop5 and cust_props are independent Strings. have_cust_prop is
             * not updated when they change.
             */
            private String cust_prop1;
            private String cust_prop2;
            private String cust_prop3;
            private String cust_prop4;
            private String cust_prop5;
            private String cust_props;
            private Integer del_flag;
            private Integer discount_enabled;
            /**
             * A Double, stored beside the Integer point_exchange_enabled. Nothing here reads one
             * to decide the other.
             */
            private Double exchange_point;
            private Integer gift_enabled;
            private Integer have_cust_prop;
            /**
             * A Long key. Fields with the same name in StocksBean, PromotionproductsBean and
             * TimecardproductsBean carry matching values only if the source supplies them.
             */
            private Long product_id;
            private String item_no;
            private String makings;
            private String origin;
            private Long outlet_id;
            private String pinyin_code;
            private Integer point_enabled;
            private Integer point_exchange_enabled;
            /**
             * A Double that may be null. No points are calculated from price here.
             */
            private Double point_rate;
            /**
             * price, supply_price, vip_price and wholesale_price are four independent Doubles.
             * Setting one never changes another.
             */
            private Double price;
            private String product_name;
            /**
             * A String kept beside the Integer save_days. No expiry date is computed from the two.
             */
            private String production_date;
            private Integer save_days;
            /**
             * An Integer stored without a range check, like vip_discount_type.
             */
            private Integer scale_flag;
            private Integer shared;
            private String size;
            private String sku;
            private Long supplier_id;
            private String supplier_name;
            private Double supply_price;
            private String unit;
            private Integer vip_discount_type;
            private Double vip_price;
            private Double wholesale_price;
            private String img_url;
            /**
             * A String kept beside product_id. TimecardproductsBean carries the same pair of
             * fields.
             */
            private String product_compid;

            /**
             * Declared last among the fields but read first among the accessors. Accessor order
             * has no effect on behaviour.
             */
            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getArt_no() {
                return art_no;
            }

            public void setArt_no(String art_no) {
                this.art_no = art_no;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public Long getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(Long brand_id) {
                this.brand_id = brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public Long getCategory_id() {
                return category_id;
            }

            public void setCategory_id(Long category_id) {
                this.category_id = category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public Double getCommission_amount() {
                return commission_amount;
            }

            public void setCommission_amount(Double commission_amount) {
                this.commission_amount = commission_amount;
            }

            public Double getCommission_rate() {
                return commission_rate;
            }

            public void setCommission_rate(Double commission_rate) {
                this.commission_rate = commission_rate;
            }

            public Integer getCommission_type() {
                return commission_type;
            }

            public void setCommission_type(Integer commission_type) {
                this.commission_type = commission_type;
            }

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            /**
             * Returns product_compid as set. It is independent of product_id.
             */
            public String getProduct_compid() {
                return product_compid;
            }

            public void setProduct_compid(String product_compid) {
                this.product_compid = product_compid;
            }

            public Long getCpv1_id() {
                return cpv1_id;
            }

            public void setCpv1_id(Long cpv1_id) {
                this.cpv1_id = cpv1_id;
            }

            public Long getCpv2_id() {
                return cpv2_id;
            }

            public void setCpv2_id(Long cpv2_id) {
                this.cpv2_id = cpv2_id;
            }

            public String getCust_prop1() {
                return cust_prop1;
            }

            public void setCust_prop1(String cust_prop1) {
                this.cust_prop1 = cust_prop1;
            }

            public String getCust_prop2() {
                return cust_prop2;
            }

            public void setCust_prop2(String cust_prop2) {
                this.cust_prop2 = cust_prop2;
            }

            public String getCust_prop3() {
                return cust_prop3;
            }

            public void setCust_prop3(String cust_prop3) {
                this.cust_prop3 = cust_prop3;
            }

            public String getCust_prop4() {
                return cust_prop4;
            }

            public void setCust_prop4(String cust_prop4) {
                this.cust_prop4 = cust_prop4;
            }

            public String getCust_prop5() {
                return cust_prop5;
            }

            public void setCust_prop5(String cust_prop5) {
                this.cust_prop5 = cust_prop5;
            }

            public String getCust_props() {
                return cust_props;
            }

            public void setCust_props(String cust_props) {
                this.cust_props = cust_props;
            }

            public Integer getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(Integer del_flag) {
                this.del_flag = del_flag;
            }

            public Integer getDiscount_enabled() {
                return discount_enabled;
            }

            public void setDiscount_enabled(Integer discount_enabled) {
                this.discount_enabled = discount_enabled;
            }

            public Double getExchange_point() {
                return exchange_point;
            }

            public void setExchange_point(Double exchange_point) {
                this.exchange_point = exchange_point;
            }

            public Integer getGift_enabled() {
                return gift_enabled;
            }

            public void setGift_enabled(Integer gift_enabled) {
                this.gift_enabled = gift_enabled;
            }

            /**
             * Returns the stored Integer only. It does not inspect cust_prop1 to cust_prop5 or
             * cust_props.
             */
            public Integer getHave_cust_prop() {
                return have_cust_prop;
            }

            public void setHave_cust_prop(Integer have_cust_prop) {
                this.have_cust_prop = have_cust_prop;
            }

            public Long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(Long product_id) {
                this.product_id = product_id;
            }

            public String getItem_no() {
                return item_no;
            }

            public void setItem_no(String item_no) {
                this.item_no = item_no;
            }

            public String getMakings() {
                return makings;
            }

            public void setMakings(String makings) {
                this.makings = makings;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getPinyin_code() {
                return pinyin_code;
            }

            public void setPinyin_code(String pinyin_code) {
                this.pinyin_code = pinyin_code;
            }

            public Integer getPoint_enabled() {
                return point_enabled;
            }

            public void setPoint_enabled(Integer point_enabled) {
                this.point_enabled = point_enabled;
            }

            public Integer getPoint_exchange_enabled() {
                return point_exchange_enabled;
            }

            public void setPoint_exchange_enabled(Integer point_exchange_enabled) {
                this.point_exchange_enabled = point_exchange_enabled;
            }

            public Double getPoint_rate() {
                return point_rate;
            }

            public void setPoint_rate(Double point_rate) {
                this.point_rate = point_rate;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduction_date() {
                return production_date;
            }

            public void setProduction_date(String production_date) {
                this.production_date = production_date;
            }

            /**
             * Returns the stored Integer. It does not add anything to production_date.
             */
            public Integer getSave_days() {
                return save_days;
            }

            public void setSave_days(Integer save_days) {
                this.save_days = save_days;
            }

            public Integer getScale_flag() {
                return scale_flag;
            }

            public void setScale_flag(Integer scale_flag) {
                this.scale_flag = scale_flag;
            }

            public Integer getShared() {
                return shared;
            }

            public void setShared(Integer shared) {
                this.shared = shared;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public Long getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(Long supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public Double getSupply_price() {
                return supply_price;
            }

            public void setSupply_price(Double supply_price) {
                this.supply_price = supply_price;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public Integer getVip_discount_type() {
                return vip_discount_type;
            }

            public void setVip_discount_type(Integer vip_discount_type) {
                this.vip_discount_type = vip_discount_type;
            }

            public Double getVip_price() {
                return vip_price;
            }

            public void setVip_price(Double vip_price) {
                this.vip_price = vip_price;
            }

            public Double getWholesale_price() {
                return wholesale_price;
            }

            public void setWholesale_price(Double wholesale_price) {
                this.wholesale_price = wholesale_price;
            }
        }
    }
}
