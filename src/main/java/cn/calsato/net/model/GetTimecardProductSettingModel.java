/*
 * Parses the time card offers on sale. Each entry ties a card name to a product and its unit, with
 * a times count, a price and an expiry date. No field has a setter, so entries are read-only once
 * parsed.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getTimecardProductSetting: the time cards on sale.
 */
public class GetTimecardProductSettingModel extends BaseModel {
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
            private long id;
            private String time_card_name;
            private String product_name;
            private String unit;
            /**
             * times is an int and price a double; both read 0 when absent, so a card missing
             * either key looks empty or free.
             */
            private int times;
            private double price;
            /**
             * expiry_date stays a string as sent. Parse it before comparing with a date, because
             * string order matches date order only for fixed-width formats.
             */
            private String expiry_date;

            public long getId() {
                return id;
            }

            public String getTime_card_name() {
                return time_card_name;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getUnit() {
                return unit;
            }

            public int getTimes() {
                return times;
            }

            public double getPrice() {
                return price;
            }

            public String getExpiry_date() {
                return expiry_date;
            }
        }
    }
}
