/*
 * Parses the products a customer keeps on deposit. Each entry has a total times count and a
 * used_times count, plus one counter set on the screen. The server fields are read-only; only
 * pickuppartsnumbers can be written. The same list objects therefore hold the cashier's pick-up
 * choice while they are shown.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getDepositProducts: the products a customer has left in the shop.
 */
public class GetDepositProductsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public static class TimeCardProductsBean {
            /**
             * id, product_id and price arrive as strings, so price must be parsed before any
             * arithmetic.
             */
            private String id;
            private String product_id;
            private String product_name;
            private String barcode;
            private String unit;
            private String price;
            /**
             * times and used_times are ints that read 0 when absent; this bean stores them as sent
             * and does not relate one to the other.
             */
            private int times;
            private int used_times;
            /**
             * How many the cashier picks up now; set on the screen, not sent by the server.
             */
            private int pickuppartsnumbers;

            public String getId() {
                return id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getBarcode() {
                return barcode;
            }

            public String getUnit() {
                return unit;
            }

            public String getPrice() {
                return price;
            }

            public int getTimes() {
                return times;
            }

            public int getUsed_times() {
                return used_times;
            }

            public int getPickuppartsnumbers() {
                return pickuppartsnumbers;
            }

            /**
             * Accepts any int, negative included; any bound on the pick-up count is up to the
             * caller.
             */
            public void setPickuppartsnumbers(int pickuppartsnumbers) {
                this.pickuppartsnumbers = pickuppartsnumbers;
            }
        }
    }
}
