/*
 * Parses the reply listing the time cards a customer holds: data wraps a list of entries, each
 * giving the card, its product, prices, total and used counts and expiry as the server sends them.
 * Each entry also has two deduction fields that are not in the reply; the screen writes them
 * through their setters before a consumption.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getTimecardProducts: the time cards a customer holds.
 */
public class GetTimecardProductsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no time_card_products key; an empty JSON array gives an empty
         * list instead.
         */
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public static class TimeCardProductsBean {
            private String id;
            private String name;
            private String product_id;
            private String product_name;
            /**
             * Kept as the text the server sends, unlike unit_price, which is parsed into a number.
             */
            private String price;
            private double unit_price;
            private int times;
            private int used_times;
            private String expiry_date;
            /**
             * Set on the screen before a consumption, not sent by the server; none at first.
             */
            private Integer deduction_times = 0;
            /**
             * Set on the screen before a consumption, not sent by the server.
             */
            private Double deduction_amount = 0.0;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getPrice() {
                return price;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public int getTimes() {
                return times;
            }

            public int getUsed_times() {
                return used_times;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public Integer getDeduction_times() {
                return deduction_times;
            }

            /**
             * The starting 0 survives parsing, because Gson only writes fields whose keys appear
             * in the reply; passing null here makes getDeduction_times return null rather than 0.
             */
            public void setDeduction_times(Integer deduction_times) {
                this.deduction_times = deduction_times;
            }

            public Double getDeduction_amount() {
                return deduction_amount;
            }

            /**
             * Holds 0.0 until the screen sets it, like deduction_times; a null passed in comes
             * back from the getter as null.
             */
            public void setDeduction_amount(Double deduction_amount) {
                this.deduction_amount = deduction_amount;
            }
        }
    }
}
