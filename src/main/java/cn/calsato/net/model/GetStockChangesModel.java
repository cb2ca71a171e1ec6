/*
 * Models a response that carries a list of stock change records, each with header totals, a type
 * code, a status, an optional supplier name, source and destination outlet references and its
 * product lines. The root holds one DataBean, DataBean holds the list, and each StockChangesBean
 * owns its item list and its two outlet beans, so readers walk data, then stock_changes, then
 * stock_change_items. Nothing here computes or checks a value. Each field takes whatever is mapped
 * onto its snake_case name, is read back unchanged through a plain accessor, and any reference may
 * be null when it was never set.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

public class GetStockChangesModel extends BaseModel implements Serializable {

    /**
     * Stays null until setData is called, and getData returns it as is, so callers must check it
     * before reading stock_changes.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list is stored and returned by reference with no copy, so changes made through the
         * list from getStock_changes change this bean's contents. It is null when never set.
         */
        private List<StockChangesBean> stock_changes;

        public List<StockChangesBean> getStock_changes() {
            return stock_changes;
        }

        public void setStock_changes(List<StockChangesBean> stock_changes) {
            this.stock_changes = stock_changes;
        }

        /**
         * One stock change record. The numeric fields are primitives, so an absent id, total or
         * status reads as 0, which cannot be told apart from a real zero. The string fields and
         * the references stay null when absent.
         */
        public static class StockChangesBean {

            private String stock_change_no;
            private long stock_change_id;
            /**
             * total_qty is a double, while each line's qty below is a String, so a check that the
             * lines add up to this total must parse each line first; lines of "2" and "3" sum to
             * 5.0.
             */
            private double total_qty;
            /**
             * trans_date is kept as text with no parsing, so ordering or comparing records by date
             * needs a conversion by the reader.
             */
            private String trans_date;
            private String stock_change_type;
            /**
             * status is an int code that this class does not interpret; it defaults to 0 when
             * absent.
             */
            private int status;
            private List<StockChangeItemsBean> stock_change_items;
            private String supplier_name;
            /**
             * out_warehouse and in_warehouse use two separate classes with the same two fields but
             * differently named accessors, so outlet names are read as
             * getOut_warehouse().getOutlet_name() on one side and getInWarehouse().getOutletName()
             * on the other.
             */
            private OutWarehouseBean out_warehouse;
            private InWarehouseBean in_warehouse;


            public String getSupplier_name() {
                return supplier_name;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public String getStock_change_type() {
                return stock_change_type;
            }

            public void setStock_change_type(String stock_change_type) {
                this.stock_change_type = stock_change_type;
            }

            public String getTrans_date() {
                return trans_date;
            }

            public void setTrans_date(String trans_date) {
                this.trans_date = trans_date;
            }

            public double getTotal_qty() {
                return total_qty;
            }

            public void setTotal_qty(double total_qty) {
                this.total_qty = total_qty;
            }

            public long getStock_change_id() {
                return stock_change_id;
            }

            public void setStock_change_id(long stock_change_id) {
                this.stock_change_id = stock_change_id;
            }

            public String getStock_change_no() {
                return stock_change_no;
            }

            public void setStock_change_no(String stock_change_no) {
                this.stock_change_no = stock_change_no;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<StockChangeItemsBean> getStock_change_items() {
                return stock_change_items;
            }

            public void setStock_change_items(List<StockChangeItemsBean> stock_change_items) {
                this.stock_change_items = stock_change_items;
            }

            /**
             * The accessor name differs from the in_warehouse field, so mapping by field uses
             * in_warehouse while bean introspection reports a property named inWarehouse.
             */
            public InWarehouseBean getInWarehouse() {
                return in_warehouse;
            }

            public void setInWarehouse(InWarehouseBean in_warehouse) {
                this.in_warehouse = in_warehouse;
            }

            public OutWarehouseBean getOut_warehouse() {
                return out_warehouse;
            }

            public void setOut_warehouse(OutWarehouseBean out_warehouse) {
                this.out_warehouse = out_warehouse;
            }


            /**
             * Source outlet reference holding only an id and a name, which read as 0 and null when
             * absent.
             */
            public static class OutWarehouseBean {

                private long outlet_id;
                private String outlet_name;

                public long getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(long outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getOutlet_name() {
                    return outlet_name;
                }

                public void setOutlet_name(String outlet_name) {
                    this.outlet_name = outlet_name;
                }
            }

            /**
             * Destination outlet reference with the same two fields as OutWarehouseBean but
             * camel-case accessors such as getOutletId, so code written for one class does not
             * compile against the other.
             */
            public static class InWarehouseBean {

                private long outlet_id;
                private String outlet_name;

                public String getOutletName() {
                    return outlet_name;
                }

                public void setOutletName(String outlet_name) {
                    this.outlet_name = outlet_name;
                }

                public long getOutletId() {
                    return outlet_id;
                }

                public void setOutletId(long outlet_id) {
                    this.outlet_id = outlet_id;
                }
            }

            /**
             * One product line within a stock change. Every value except product_id, including the
             * quantities and prices, is a String, so arithmetic needs parsing first: a qty of "4"
             * and a supply_price of "2.50" give 10.0 only after Double.parseDouble on each. An
             * empty or null string makes that parse throw.
             */
            public static class StockChangeItemsBean {
                /**
                 * product_id : 228
                 * category_name : 土鸭蛋
                 * product_name : 土鸭蛋礼盒装
                 * cpvs :
                 * qty : 5
                 * barcode :
                 * unit : 盒
                 * supply_price : 15.00
                 * book_qty : 990
                 */

                private long product_id;
                private String category_name;
                private String product_name;
                private String cpvs;
                private String qty;
                private String barcode;
                private String unit;
                private String supply_price;
                /**
                 * book_qty is a second quantity string beside qty, and this class does not relate
                 * the two.
                 */
                private String book_qty;

                public String getSupply_price() {
                    return supply_price;
                }

                public void setSupply_price(String supply_price) {
                    this.supply_price = supply_price;
                }

                public String getBook_qty() {
                    return book_qty;
                }

                public void setBook_qty(String book_qty) {
                    this.book_qty = book_qty;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public String getCpvs() {
                    return cpvs;
                }

                public void setCpvs(String cpvs) {
                    this.cpvs = cpvs;
                }

                /**
                 * product_id is the only numeric field on a line and defaults to 0 when absent, so
                 * a 0 here can mean a missing id.
                 */
                public long getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(long product_id) {
                    this.product_id = product_id;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getBarcode() {
                    return barcode;
                }

                public void setBarcode(String barcode) {
                    this.barcode = barcode;
                }
            }
        }
    }
}
