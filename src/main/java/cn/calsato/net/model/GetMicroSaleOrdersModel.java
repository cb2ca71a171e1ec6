/*
 * Parses the online shop's orders. Each order carries its totals, freight, a delivery address and
 * its item lines. Only trade_status has a setter, so code can change an order's status in the held
 * list without fetching it again; every other field keeps its parsed value. Nested objects and
 * lists are null when the reply leaves them out.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getMicroSaleOrders: the online shop's orders.
 */
public class GetMicroSaleOrdersModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MicroSaleOrdersBean> micro_sale_orders;

        public List<MicroSaleOrdersBean> getMicro_sale_orders() {
            return micro_sale_orders;
        }

        public static class MicroSaleOrdersBean {
            private long id;
            private String trade_id;
            /**
             * trade_status is an int code that reads 0 when absent. setTrade_status writes into
             * this same object, so every holder of the bean sees the change.
             */
            private int trade_status;
            private String sale_date;
            private String payment_name;
            private String customer_code;
            private String customer_name;
            /**
             * total_qty, total_price, total_amount and freight are separate doubles as sent. None
             * is derived from another here, and a missing key reads 0.
             */
            private double total_qty;
            private double total_price;
            private double total_amount;
            private double freight;
            /**
             * address is null when the order has no address key, so check it before reading name
             * or phone_number.
             */
            private AddressBean address;
            /**
             * order_items may be null or empty, so loops over it need a null check first.
             */
            private List<OrderItemsBean> order_items;

            public long getId() {
                return id;
            }

            public String getTrade_id() {
                return trade_id;
            }

            public int getTrade_status() {
                return trade_status;
            }

            public void setTrade_status(int trade_status) {
                this.trade_status = trade_status;
            }

            public String getSale_date() {
                return sale_date;
            }

            public String getPayment_name() {
                return payment_name;
            }

            public String getCustomer_code() {
                return customer_code;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public double getTotal_qty() {
                return total_qty;
            }

            public double getTotal_price() {
                return total_price;
            }

            public double getTotal_amount() {
                return total_amount;
            }

            public double getFreight() {
                return freight;
            }

            public AddressBean getAddress() {
                return address;
            }

            public List<OrderItemsBean> getOrder_items() {
                return order_items;
            }

            public static class AddressBean {
                private String name;
                private String phone_number;
                /**
                 * state, city and address are kept apart as the server sends them; joining them
                 * into one line is left to the reader.
                 */
                private String state;
                private String city;
                private String address;

                public String getName() {
                    return name;
                }

                public String getPhone_number() {
                    return phone_number;
                }

                public String getState() {
                    return state;
                }

                public String getCity() {
                    return city;
                }

                public String getAddress() {
                    return address;
                }
            }

            public static class OrderItemsBean {
                private String product_name;
                /**
                 * qty and price belong to one line, and no line total is stored in this bean.
                 */
                private double qty;
                private double price;

                public String getProduct_name() {
                    return product_name;
                }

                public double getQty() {
                    return qty;
                }

                public double getPrice() {
                    return price;
                }
            }
        }
    }
}
