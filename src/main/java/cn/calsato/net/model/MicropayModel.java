package cn.calsato.net.model;

/**
 * Answer of micropay: result_code PAY_SUCCESS when the payment went through.
 */
public class MicropayModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compare with PAY_SUCCESS as text; either field is null when the answer omits it.
         */
        private String result_code;
        private String result_msg;

        public String getResult_code() {
            return result_code;
        }

        public String getResult_msg() {
            return result_msg;
        }
    }
}
