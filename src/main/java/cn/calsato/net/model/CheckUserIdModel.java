package cn.calsato.net.model;

/**
 * Answer of the checkXxx calls that report whether a value is taken.
 */
public class CheckUserIdModel extends BaseModel {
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
