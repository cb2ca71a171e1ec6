/*
 * Parses a template reply whose data.list uses the app's OneKeyGenerateProductsBean as its element
 * type, so that bean's fields decide which keys of each product are read.
 */
package cn.calsato.net.model;

import cn.calsato.bean.OneKeyGenerateProductsBean;

import java.util.List;

/**
 * Answer of getCyProductTemplate: the products of a catering template.
 */
public class GetCyProductTemplateModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OneKeyGenerateProductsBean> list;

        public List<OneKeyGenerateProductsBean> getList() {
            return list;
        }
    }
}
