/*
 * Parses one page of sales for the three listing calls. data.sale_order_list holds the rows and an
 * is_last_page flag that a pager reads to decide whether to ask for more. Ids and codes are boxed
 * Long and Integer and are null when absent; money and quantity totals are primitive doubles that
 * read 0. No field has a setter, so a page is read-only once parsed.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getSaleOrders / getSaleOrdersByCustomer / getSaleOrdersByProduct: one page of sales.
 */
public class GetSaleOrdersModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SaleOrderListBean sale_order_list;

        public SaleOrderListBean getSale_order_list() {
            return sale_order_list;
        }

        public static class SaleOrderListBean {
            /**
             * is_last_page is a primitive boolean, so a reply without the key reads false, the
             * same as "more pages follow".
             */
            private boolean is_last_page;
            /**
             * list can be null when the key is missing, or empty on a page with no rows.
             */
            private List<ListBean> list;

            public boolean isIs_last_page() {
                return is_last_page;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private Long id;
                private Long company_id;
                private Long outlet_id;
                private Long user_id;
                private String username;
                private Long customer_id;
                private String customer_code;
                private String sale_order_no;
                /**
                 * sale_type, order_type, price_type and status are Integer codes whose values the
                 * server defines. They are null when absent, so unbox them only after a check.
                 */
                private Integer sale_type;
                private Integer order_type;
                private Integer price_type;
                private Integer status;
                /**
                 * sale_date stays a string as sent. Parse it before comparing dates, because
                 * string order matches date order only for fixed-width formats.
                 */
                private String sale_date;
                private String payment;
                /**
                 * total_price and total_amount are two separate totals; nothing here derives one
                 * from the other, and both read 0 when missing.
                 */
                private double total_price;
                private double total_amount;
                private double total_qty;
                /**
                 * total_points and total_commission are stored as sent, not summed from item lines
                 * here.
                 */
                private double total_points;
                private double total_commission;
                /**
                 * The refund totals read 0 when absent, the same as a sale with nothing refunded.
                 */
                private double total_refund_qty;
                private double total_refund_amount;
                /**
                 * pay and change are stored as sent; this class does not work out change from pay
                 * and total_amount.
                 */
                private double pay;
                private double change;
                private String remark;
                private String employee_name;

                public Long getId() {
                    return id;
                }

                public Long getCompany_id() {
                    return company_id;
                }

                public Long getOutlet_id() {
                    return outlet_id;
                }

                public Long getUser_id() {
                    return user_id;
                }

                public String getUsername() {
                    return username;
                }

                public Long getCustomer_id() {
                    return customer_id;
                }

                public String getCustomer_code() {
                    return customer_code;
                }

                public String getSale_order_no() {
                    return sale_order_no;
                }

                public Integer getSale_type() {
                    return sale_type;
                }

                public Integer getOrder_type() {
                    return order_type;
                }

                public Integer getPrice_type() {
                    return price_type;
                }

                public Integer getStatus() {
                    return status;
                }

                public String getSale_date() {
                    return sale_date;
                }

                public String getPayment() {
                    return payment;
                }

                public double getTotal_price() {
                    return total_price;
                }

                public double getTotal_amount() {
                    return total_amount;
                }

                public double getTotal_qty() {
                    return total_qty;
                }

                public double getTotal_points() {
                    return total_points;
                }

                public double getTotal_commission() {
                    return total_commission;
                }

                public double getTotal_refund_qty() {
                    return total_refund_qty;
                }

                public double getTotal_refund_amount() {
                    return total_refund_amount;
                }

                public double getPay() {
                    return pay;
                }

                public double getChange() {
                    return change;
                }

                public String getRemark() {
                    return remark;
                }

                public String getEmployee_name() {
                    return employee_name;
                }
            }
        }
    }
}
