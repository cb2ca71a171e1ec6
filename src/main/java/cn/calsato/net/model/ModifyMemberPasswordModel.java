/*
 * Reads the reply to a member password change; the new password sits under data and then customer,
 * and either level is null when its key is missing.
 */
package cn.calsato.net.model;

/**
 * Answer of modifyMemberPassword: the customer with the new password.
 */
public class ModifyMemberPasswordModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CustomerBean customer;

        public CustomerBean getCustomer() {
            return customer;
        }

        public static class CustomerBean {
            private String password;

            public String getPassword() {
                return password;
            }
        }
    }
}
