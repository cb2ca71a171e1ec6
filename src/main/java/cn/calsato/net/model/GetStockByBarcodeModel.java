/*
 * Parses a barcode's stock as a bare array under data. Each entry names the outlet, the product
 * and its unit next to the quantity held.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getStockByBarcode: the stock of the product in each outlet.
 */
public class GetStockByBarcodeModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String outlet_name;
        private String product_name;
        private String barcode;
        private String unit;
        /**
         * stock_qty is a double, so fractional stock fits. It reads 0 when missing, the same as an
         * outlet that holds none.
         */
        private double stock_qty;

        public String getOutlet_name() {
            return outlet_name;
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

        public double getStock_qty() {
            return stock_qty;
        }
    }
}
