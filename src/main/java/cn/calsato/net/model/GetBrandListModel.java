/*
 * Parses the brand list as a bare array under data, pairing each numeric id with a brand_name; the
 * id reads 0 when missing.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getBrandList.
 */
public class GetBrandListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String brand_name;

        public long getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
