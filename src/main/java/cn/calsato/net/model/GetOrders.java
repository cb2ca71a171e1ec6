/*
 * Parses a batch of self orders with sync_date held as a boxed Long. The Long is null when absent,
 * so unboxing it straight into a long would throw NullPointerException.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getOrders (self order): the orders since sync_date.
 */
public class GetOrders extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MSaleOrder> m_sale_orders;
        private Long sync_date;

        public List<MSaleOrder> getM_sale_orders() {
            return m_sale_orders;
        }

        public Long getSync_date() {
            return sync_date;
        }
    }
}
