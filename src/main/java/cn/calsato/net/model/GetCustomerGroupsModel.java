/*
 * Parses the outlets' customer groups together with a sign string. The list and the sign sit side
 * by side in data, so a check of the sign has to take both from the same reply.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getCustomerGroups; sign covers customer_group_list (see SignUtil).
 */
public class GetCustomerGroupsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CustomerGroupListBean> customer_group_list;
        private String sign;

        public List<CustomerGroupListBean> getCustomer_group_list() {
            return customer_group_list;
        }

        public String getSign() {
            return sign;
        }

        public static class CustomerGroupListBean {
            private long group_id;
            private long outlet_id;
            private String outlet_name;
            private String group_name;
            /**
             * group_discount is a double that reads 0 when the key is missing, so a missing
             * discount looks the same as a zero one.
             */
            private double group_discount;
            /**
             * is_default is an int flag rather than a boolean, so readers compare it with a
             * number; it reads 0 when missing.
             */
            private int is_default;

            public long getGroup_id() {
                return group_id;
            }

            public long getOutlet_id() {
                return outlet_id;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public String getGroup_name() {
                return group_name;
            }

            public double getGroup_discount() {
                return group_discount;
            }

            public int getIs_default() {
                return is_default;
            }
        }
    }
}
