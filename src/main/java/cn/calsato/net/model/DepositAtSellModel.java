/*
 * Holds the parsed deposit-at-sell reply: the caller reaches the updated balance and point through
 * getData().getCustomer(), and each level is null when its key is missing.
 */
package cn.calsato.net.model;

/**
 * Answer of depositAtSell: the customer after the change.
 */
public class DepositAtSellModel extends BaseModel {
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
            /**
             * balance and point are primitive doubles, so they read 0 when the reply lacks the
             * key, and a zero balance cannot be told apart from an absent one.
             */
            private double balance;
            private double point;

            public double getBalance() {
                return balance;
            }

            public double getPoint() {
                return point;
            }
        }
    }
}
