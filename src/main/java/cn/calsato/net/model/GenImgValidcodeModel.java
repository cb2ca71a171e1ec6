package cn.calsato.net.model;

/**
 * Answer of genImgValidcode: the picture (img) and the name that checkImgValidCode takes back.
 */
public class GenImgValidcodeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        /**
         * Passed back as received to checkImgValidCode; both fields are null if absent.
         */
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
