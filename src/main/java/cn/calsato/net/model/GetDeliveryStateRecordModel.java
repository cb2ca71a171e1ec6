/*
 * Models a delivery-state response in which data holds a ResultBean with a list of ODeliveryRecord
 * entries and an error object. The error object is mapped from the JSON key error through Gson's
 * SerializedName.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDeliveryStateRecordModel extends BaseModel {
    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public static class ResultBean {
        /**
         * Has no access modifier, so classes in this package can read it directly as well as
         * through the accessors. Gson fills it by field name either way.
         */
        List<ODeliveryRecord> delivery_state_record;

        /**
         * Typed as ElemeBaseModel's ErrorBean rather than the ErrorBean nested below.
         */
        @SerializedName("error")
        private ElemeBaseModel.DataBean.ErrorBean errorX;

        public List<ODeliveryRecord> getDelivery_state_record() {
            return delivery_state_record;
        }

        public void setDelivery_state_record(List<ODeliveryRecord> delivery_state_record) {
            this.delivery_state_record = delivery_state_record;
        }

        public ElemeBaseModel.DataBean.ErrorBean getErrorX() {
            return errorX;
        }

        public void setErrorX(ElemeBaseModel.DataBean.ErrorBean errorX) {
            this.errorX = errorX;
        }

        /**
         * Maps the keys code and message onto the string fields codeX and messageX.
         */
        public static class ErrorBean {
            @SerializedName("code")
            private String codeX;
            @SerializedName("message")
            private String messageX;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getMessageX() {
                return messageX;
            }

            public void setMessageX(String messageX) {
                this.messageX = messageX;
            }
        }
    }


}
