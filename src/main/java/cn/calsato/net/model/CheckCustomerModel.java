package cn.calsato.net.model;

/**
 * Answer of checkCustomer: whether the customer already exists.
 */
public class CheckCustomerModel extends BaseModel {
    /**
     * data is null when the answer has none; check before reading is_exist.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_exist;

        public boolean isIs_exist() {
            return is_exist;
        }
    }
}
