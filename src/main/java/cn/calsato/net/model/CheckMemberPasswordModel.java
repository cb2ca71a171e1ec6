package cn.calsato.net.model;

/**
 * Answer of checkMemberPassword: whether the member password is right.
 */
public class CheckMemberPasswordModel extends BaseModel {
    /**
     * data is null when the answer has none; check before reading is_right.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_right;

        public boolean isIs_right() {
            return is_right;
        }
    }
}
