/*
 * Models a login response made of a company code, the signed-in user, the signed-in outlet and a
 * session token, nested as LoginModel, then DataBean, then two inner beans. Every class in that
 * chain declares Serializable with a fixed serialVersionUID, so the result can be written out and
 * restored as one object graph. Nothing is validated, and every field is set and read through
 * plain accessors.
 */
package cn.calsato.net.model;

import java.io.Serializable;

public class LoginModel extends BaseModel implements Serializable {

    /**
     * Changing this constant breaks deserialization of LoginModel copies written under the old
     * value. The same holds for the constants of the nested classes.
     */
    private static final long serialVersionUID = -843235998817230027L;
    /**
     * data : {"company_code":"BF624C","logined_user":{"company_id":5,"outlet_id":122,"user_id":1,"login_time":"2018-12-16 16:17:28","first_name":"admin","username":"admin"},"logined_outlet":{"company_id":"5","outlet_id":"122","is_main_shop":"0","outlet_name":"测试店铺","outlet_expiry_date":"2019-04-23"},"token":"<token>"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1943970811655496123L;
        /**
         * company_code : BF624C
         * logined_user : {"company_id":5,"outlet_id":122,"user_id":1,"login_time":"2018-12-16 16:17:28","first_name":"admin","username":"admin"}
         * logined_outlet : {"company_id":"5","outlet_id":"122","is_main_shop":"0","outlet_name":"测试店铺","outlet_expiry_date":"2019-04-23"}
         * token : <token>
         */

        private String company_code;
        /**
         * logined_user and logined_outlet stay null when the response lacks them, so callers must
         * check them before calling their getters.
         */
        private LoginedUserBean logined_user;
        private LoginedOutletBean logined_outlet;
        /**
         * The token is a plain string with no expiry or format check in this class, and getToken
         * returns the stored reference directly.
         */
        private String token;

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public LoginedUserBean getLogined_user() {
            return logined_user;
        }

        public void setLogined_user(LoginedUserBean logined_user) {
            this.logined_user = logined_user;
        }

        public LoginedOutletBean getLogined_outlet() {
            return logined_outlet;
        }

        public void setLogined_outlet(LoginedOutletBean logined_outlet) {
            this.logined_outlet = logined_outlet;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * The user's ids are longs, so absent values read as 0 rather than null.
         */
        public static class LoginedUserBean implements Serializable {

            private static final long serialVersionUID = -3706472347638090082L;
            /**
             * company_id : 5
             * outlet_id : 122
             * user_id : 1
             * login_time : 2018-12-16 16:17:28
             * first_name : admin
             * username : admin
             */

            private long company_id;
            private long outlet_id;
            private long user_id;
            /**
             * role_name is held here although the sample above lacks it, so it stays null whenever
             * a response omits it.
             */
            private String role_name;
            /**
             * login_time is raw text and must be parsed before it is compared or sorted.
             */
            private String login_time;
            private String first_name;
            private String username;

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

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

            public long getUser_id() {
                return user_id;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            public String getLogin_time() {
                return login_time;
            }

            public void setLogin_time(String login_time) {
                this.login_time = login_time;
            }

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * The outlet's ids and flag are all Strings, unlike the long ids in LoginedUserBean.
         * Matching a user outlet_id of 7 against an outlet outlet_id of "7" therefore needs
         * Long.parseLong or String.valueOf first, because equals between a Long and a String is
         * always false.
         */
        public static class LoginedOutletBean implements Serializable {

            private static final long serialVersionUID = -270628490221312830L;
            /**
             * company_id : 5
             * outlet_id : 122
             * is_main_shop : 0
             * outlet_name : 测试店铺
             * outlet_expiry_date : 2019-04-23
             */

            private String company_id;
            private String outlet_id;
            /**
             * is_main_shop is a string code, not a boolean, so any test of it must compare text,
             * where "1" and "true" are different values.
             */
            private String is_main_shop;
            private String outlet_name;
            /**
             * outlet_expiry_date is unparsed text, so any expiry check must parse it first.
             */
            private String outlet_expiry_date;

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(String outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getIs_main_shop() {
                return is_main_shop;
            }

            public void setIs_main_shop(String is_main_shop) {
                this.is_main_shop = is_main_shop;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public String getOutlet_expiry_date() {
                return outlet_expiry_date;
            }

            public void setOutlet_expiry_date(String outlet_expiry_date) {
                this.outlet_expiry_date = outlet_expiry_date;
            }
        }
    }
}
