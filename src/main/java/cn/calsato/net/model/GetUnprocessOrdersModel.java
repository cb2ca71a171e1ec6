/*
 * Parses the reply to the takeout platform's unprocessed-orders call, whose data carries only the
 * shared takeout error object.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the takeout platform's getUnprocessOrders.
 */
public class GetUnprocessOrdersModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Maps the JSON key error onto errorX.
         */
        @SerializedName("error")
        private ElemeBaseModel.DataBean.ErrorBean errorX;

        public ElemeBaseModel.DataBean.ErrorBean getErrorX() {
            return errorX;
        }
    }
}
