/*
 * Parses the category list as a bare array under data, pairing each numeric id with a
 * category_name; the id reads 0 when missing.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getCategoryList.
 */
public class GetCategoryListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String category_name;

        public long getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
