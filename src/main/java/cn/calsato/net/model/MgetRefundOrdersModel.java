package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Answer of the takeout platform's mgetRefundOrders: the refund of each order, by order id.
 */
public class MgetRefundOrdersModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("error")
        private ElemeBaseModel.DataBean.ErrorBean errorX;
        /**
         * Keyed by order id as text; null when the answer has no refund_orders key, so check
         * before iterating.
         */
        private Map<String, ORefundOrder> refund_orders;

        public ElemeBaseModel.DataBean.ErrorBean getErrorX() {
            return errorX;
        }

        public Map<String, ORefundOrder> getRefund_orders() {
            return refund_orders;
        }
    }
}
