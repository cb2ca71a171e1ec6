/*
 * Holds a response whose data field carries a list of time-card product records. The model extends
 * BaseModel and adds only data; DataBean wraps the list, and TimeCardProductsBean is one entry
 * made of ids, counters, amounts and strings. Nothing here computes or checks values, so every
 * field keeps whatever was assigned. Unset numeric fields read 0, and unset strings and the list
 * read null.
 */
package cn.calsato.net.model;

import java.util.List;

public class DepositTimecardProductsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null until set and is not replaced with an empty list, so callers must null-check
         * before iterating.
         */
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public void setTime_card_products(List<TimeCardProductsBean> time_card_products) {
            this.time_card_products = time_card_products;
        }

        public static class TimeCardProductsBean {
            /**
             * The record id and the product ids are strings, while the company, outlet and
             * customer ids are longs, so any comparison across them needs a conversion such as
             * String.valueOf(company_id).
             */
            private String id;
            private long company_id;
            private long outlet_id;
            private long customer_id;
            /**
             * used_times and times are plain ints with no checked relation between them. Any count
             * derived from them, such as times minus used_times, is left to callers and is not
             * kept from going below zero here.
             */
            private int used_times;
            private int times;
            /**
             * unit_price and book_balance are primitive doubles, so an unset value reads 0.0 and
             * cannot be told apart from a real zero.
             */
            private double unit_price;
            private double book_balance;
            private String expiry_date;
            private String product_id;
            /**
             * price is kept as a string beside the double unit_price. It must be parsed before any
             * arithmetic, and Double.parseDouble throws on null or non-numeric text.
             */
            private String price;
            private String product_compid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public long getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(long customer_id) {
                this.customer_id = customer_id;
            }

            public int getUsed_times() {
                return used_times;
            }

            public void setUsed_times(int used_times) {
                this.used_times = used_times;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public double getBook_balance() {
                return book_balance;
            }

            public void setBook_balance(double book_balance) {
                this.book_balance = book_balance;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getProduct_compid() {
                return product_compid;
            }

            public void setProduct_compid(String product_compid) {
                this.product_compid = product_compid;
            }
        }
    }
}
