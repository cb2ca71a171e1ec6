/*
 * Models a login passport response in which data holds a DataBean. Its logined_outlet describes
 * the signed-in outlet, including company and outlet ids, flags, an expiry string and a list of
 * outlets. Every class in the chain implements Serializable with a fixed serialVersionUID, so the
 * graph under the model can be serialized together. Values are only stored and returned; nothing
 * compares outlets or checks expiry.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

public class GetPassportModel extends BaseModel implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible field
     * changes. Changing this number makes those copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -2086651456695211681L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        private static final long serialVersionUID = 4746448456344687437L;

        /**
         * Null until set. The outlet list is reached through getLogined_outlet().getOutlets(), so
         * both steps need a null check.
         */
        private LoginedOutletBean logined_outlet;

        public LoginedOutletBean getLogined_outlet() {
            return logined_outlet;
        }

        public void setLogined_outlet(LoginedOutletBean logined_outlet) {
            this.logined_outlet = logined_outlet;
        }

        public static class LoginedOutletBean implements Serializable{
            private static final long serialVersionUID = -5940680948382625942L;

            private long company_id;
            private long outlet_id;
            /**
             * is_main_shop and is_global are ints here, while OutletsBean holds is_main_shop as a
             * string, so the same flag has two types in one response.
             */
            private int is_main_shop;
            /**
             * expiry_date is kept as raw text. No date parsing or comparison happens in this
             * class.
             */
            private String expiry_date;
            private int is_global;
            private String outlet_name;
            /**
             * Left null when unset rather than empty.
             */
            private List<OutletsBean> outlets;

            public long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(long company_id) {
                this.company_id = company_id;
            }

            public long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public int getIs_main_shop() {
                return is_main_shop;
            }

            public void setIs_main_shop(int is_main_shop) {
                this.is_main_shop = is_main_shop;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }

            public int getIs_global() {
                return is_global;
            }

            public void setIs_global(int is_global) {
                this.is_global = is_global;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public List<OutletsBean> getOutlets() {
                return outlets;
            }

            public void setOutlets(List<OutletsBean> outlets) {
                this.outlets = outlets;
            }

            /**
             * Every field is a String, including outlet_id. Matching an entry to the logged-in
             * outlet needs a conversion: String.valueOf(12L) equals "12", and Long.parseLong on
             * the entry throws on null or non-numeric text.
             */
            public static class OutletsBean implements Serializable{
                private static final long serialVersionUID = -8169856376710477202L;

                private String is_main_shop;
                private String outlet_id;
                private String outlet_name;
                /**
                 * is_current_outlet is a string flag that this class does not interpret, so
                 * callers compare the text themselves.
                 */
                private String is_current_outlet;

                public String getIs_main_shop() {
                    return is_main_shop;
                }

                public void setIs_main_shop(String is_main_shop) {
                    this.is_main_shop = is_main_shop;
                }

                public String getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(String outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getOutlet_name() {
                    return outlet_name;
                }

                public void setOutlet_name(String outlet_name) {
                    this.outlet_name = outlet_name;
                }

                public String getIs_current_outlet() {
                    return is_current_outlet;
                }

                public void setIs_current_outlet(String is_current_outlet) {
                    this.is_current_outlet = is_current_outlet;
                }
            }
        }
    }
}
