/*
 * Parses one self order nested as data.m_sale_order. Both levels are null when their keys are
 * missing, so callers check each one before use.
 */
package cn.calsato.net.model;

/**
 * Answer of getOrder (self order): one order.
 */
public class GetOrder extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MSaleOrder m_sale_order;

        public MSaleOrder getM_sale_order() {
            return m_sale_order;
        }
    }
}
