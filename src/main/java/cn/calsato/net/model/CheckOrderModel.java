package cn.calsato.net.model;

/**
 * Answer of checkOrder (self order): the server's id of the order.
 */
public class CheckOrderModel extends BaseModel {
    /**
     * data may be null, and order_id is a Long, so it is null when absent.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Long order_id;

        public Long getOrder_id() {
            return order_id;
        }
    }
}
