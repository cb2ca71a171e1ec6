/*
 * Parses the supplier list as a bare array under data, pairing each numeric id with a
 * supplier_name; the id reads 0 when missing.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getSupplierList.
 */
public class GetSupplierListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String supplier_name;

        public long getId() {
            return id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }
    }
}
