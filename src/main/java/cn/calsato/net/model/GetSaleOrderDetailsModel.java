/*
 * Parses the details of one sale as two lists under data: item lines and payment records, both
 * carrying sale_order_id and sale_order_no. Ids, flags and codes are boxed Long and Integer, so
 * they are null when absent. Most ItemsBean amounts are primitive doubles that read 0, while the
 * payment amounts are boxed Double. No field here has a setter, so the details are read-only once
 * parsed.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of getSaleOrderDetails: the items and payments of one sale.
 */
public class GetSaleOrderDetailsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * items and pay_records are each null when their key is absent, so loop over them only
         * after a null check.
         */
        private List<ItemsBean> items;
        private List<PayRecordsBean> pay_records;

        public List<ItemsBean> getItems() {
            return items;
        }

        public List<PayRecordsBean> getPay_records() {
            return pay_records;
        }

        public static class ItemsBean {
            /**
             * Ids here are boxed Long, so == compares references rather than values and can fail
             * for equal large ids. Use equals, or unbox after a null check.
             */
            private Long id;
            private Long company_id;
            private Long outlet_id;
            private Long sale_order_id;
            private String sale_order_no;
            /**
             * seq, parent_seq and related_seq are nullable Longs. This bean only stores them and
             * links no lines itself.
             */
            private Long seq;
            private Long parent_seq;
            private Long related_seq;
            /**
             * gift_flag, discount_enabled and point_enabled are Integer flags. Unboxing a null one
             * throws NullPointerException, so check for null before comparing with an int.
             */
            private Integer gift_flag;
            private Long product_id;
            private String product_name;
            private String barcode;
            private String size;
            private String unit;
            /**
             * cust_props is kept as one raw string; nothing here parses any structure inside it.
             */
            private String cust_props;
            private Long category_id;
            private String category_name;
            private Long brand_id;
            private String brand_name;
            private Long supplier_id;
            private String supplier_name;
            /**
             * supply_price, price, wholesale_price, vip_price and sale_price are separate doubles
             * as sent. None is derived here, and a missing one reads 0, the same as a zero price.
             */
            private double supply_price;
            private double price;
            private double wholesale_price;
            private double vip_price;
            private double sale_price;
            /**
             * qty and refund_qty are doubles, so fractional quantities such as 0.5 fit; both read
             * 0 when absent.
             */
            private double qty;
            private double refund_qty;
            private double discount;
            private Integer discount_enabled;
            private Integer point_enabled;
            private double point_rate;
            /**
             * The subtotals are stored as the server sent them and are not recomputed from price,
             * qty or discount here. With no setters, they stay exactly as parsed.
             */
            private double subtotal_price;
            private double subtotal_points;
            private double subtotal_commission;
            private double subtotal_refund_amount;
            private Long employee_id;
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

            public Long getSale_order_id() {
                return sale_order_id;
            }

            public String getSale_order_no() {
                return sale_order_no;
            }

            public Long getSeq() {
                return seq;
            }

            public Long getParent_seq() {
                return parent_seq;
            }

            public Long getRelated_seq() {
                return related_seq;
            }

            public Integer getGift_flag() {
                return gift_flag;
            }

            public Long getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getBarcode() {
                return barcode;
            }

            public String getSize() {
                return size;
            }

            public String getUnit() {
                return unit;
            }

            public String getCust_props() {
                return cust_props;
            }

            public Long getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public Long getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public Long getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public double getSupply_price() {
                return supply_price;
            }

            public double getPrice() {
                return price;
            }

            public double getWholesale_price() {
                return wholesale_price;
            }

            public double getVip_price() {
                return vip_price;
            }

            public double getSale_price() {
                return sale_price;
            }

            public double getQty() {
                return qty;
            }

            public double getRefund_qty() {
                return refund_qty;
            }

            public double getDiscount() {
                return discount;
            }

            public Integer getDiscount_enabled() {
                return discount_enabled;
            }

            public Integer getPoint_enabled() {
                return point_enabled;
            }

            public double getPoint_rate() {
                return point_rate;
            }

            public double getSubtotal_price() {
                return subtotal_price;
            }

            public double getSubtotal_points() {
                return subtotal_points;
            }

            public double getSubtotal_commission() {
                return subtotal_commission;
            }

            public double getSubtotal_refund_amount() {
                return subtotal_refund_amount;
            }

            public Long getEmployee_id() {
                return employee_id;
            }

            public String getEmployee_name() {
                return employee_name;
            }
        }

        /**
         * One entry of pay_records. Its ids and codes are boxed, so any of them may be null when
         * the reply omits the key.
         */
        public static class PayRecordsBean {
            private Long id;
            private Long company_id;
            /**
             * The annotation binds the JSON key outlet_id to outlet_idX, so the getter is
             * getOutlet_idX while the payload key stays outlet_id. Renaming the field is harmless,
             * but changing the annotation value breaks parsing.
             */
            @SerializedName("outlet_id")
            private Long outlet_idX;
            private Long sale_order_id;
            private String sale_order_no;
            /**
             * record_type, settle_status and shift_flag are Integer codes that are null when
             * absent; compare them with equals, or only after a null check.
             */
            private Integer record_type;
            private Long cashier_id;
            private String cashier_name;
            private String payment;
            /**
             * amount and real_amount are boxed Double, unlike the item prices, so either can be
             * null and must be checked before arithmetic. They are two separate values as sent,
             * and nothing here relates them.
             */
            private Double amount;
            private Double real_amount;
            private Integer settle_status;
            private Integer shift_flag;
            private String remark;

            public Long getId() {
                return id;
            }

            public Long getCompany_id() {
                return company_id;
            }

            public Long getOutlet_idX() {
                return outlet_idX;
            }

            public Long getSale_order_id() {
                return sale_order_id;
            }

            public String getSale_order_no() {
                return sale_order_no;
            }

            public Integer getRecord_type() {
                return record_type;
            }

            public Long getCashier_id() {
                return cashier_id;
            }

            public String getCashier_name() {
                return cashier_name;
            }

            public String getPayment() {
                return payment;
            }

            public Double getAmount() {
                return amount;
            }

            public Double getReal_amount() {
                return real_amount;
            }

            public Integer getSettle_status() {
                return settle_status;
            }

            public Integer getShift_flag() {
                return shift_flag;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
