package cn.calsato.net.model;

/**
 * Answer of checkImgValidCode: whether the picture code is right.
 */
public class CheckImgValidCodeModel extends BaseModel {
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
