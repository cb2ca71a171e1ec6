/*
 * Wraps a reply from the takeout platform. A caller tests getData().getErrorX() for a refusal,
 * then reads its code and message; data and error stay null when the reply leaves them out.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the takeout platform calls; data.error is set when the platform refused.
 */
public class ElemeBaseModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The annotation binds the JSON key "error" to errorX. Renaming the Java field does not
         * change parsing, but the annotation value must match the platform key.
         */
        @SerializedName("error")
        private ErrorBean errorX;

        public ErrorBean getErrorX() {
            return errorX;
        }

        public static class ErrorBean {
            @SerializedName("code")
            private String codeX;
            @SerializedName("message")
            private String messageX;

            public String getCodeX() {
                return codeX;
            }

            public String getMessageX() {
                return messageX;
            }
        }
    }
}
