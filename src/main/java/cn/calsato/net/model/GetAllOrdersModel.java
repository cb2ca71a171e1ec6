/*
 * Models an order-overview response in which data holds a ResultBean. That bean groups a paged
 * list of all orders, separate lists of orders by state, unreplied reminders, delivery records
 * keyed by string, and an error object. Gson's SerializedName maps the JSON keys error, code and
 * message onto fields whose names end in X. Callers reach data through getResult and setResult,
 * but Gson binds by field name, so the JSON key stays data.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GetAllOrdersModel extends BaseModel{
    private ResultBean data;

    public ResultBean getResult() {
        return data;
    }

    public void setResult(ResultBean data) {
        this.data = data;
    }

    public static class ResultBean {
        /**
         * Carries its own total next to its list. total is stored as given and is not computed
         * from the list size, so the two can differ.
         */
        private All_Order_ListBean all_order_list;
        /**
         * Keys are the member names of the JSON object Gson reads. When the object is absent, the
         * map stays null rather than empty.
         */
        private Map<String, ODeliveryRecord> delivery_state_records;
        private List<OReminder> unreply_reminders;
        /**
         * Each order list is independent and may be null, so callers check every one before
         * iterating.
         */
        private List<ElemeOrderModel> unprocess_orders;
        private List<ElemeOrderModel> refund_orders;
        private List<ElemeOrderModel> cancel_orders;

        /**
         * Typed as ElemeBaseModel.DataBean.ErrorBean, not the ErrorBean nested in this class, so
         * the key error is read into that outer type.
         */
        @SerializedName("error")
        private ElemeBaseModel.DataBean.ErrorBean errorX;

        public List<ElemeOrderModel> getRefund_orders() {
            return refund_orders;
        }

        public void setRefund_orders(List<ElemeOrderModel> refund_orders) {
            this.refund_orders = refund_orders;
        }

        public List<ElemeOrderModel> getUnprocess_orders() {
            return unprocess_orders;
        }

        public void setUnprocess_orders(List<ElemeOrderModel> unprocess_orders) {
            this.unprocess_orders = unprocess_orders;
        }

        public List<ElemeOrderModel> getCancel_orders() {
            return cancel_orders;
        }

        public void setCancel_orders(List<ElemeOrderModel> cancel_orders) {
            this.cancel_orders = cancel_orders;
        }

        public List<OReminder> getUnreply_reminders() {
            return unreply_reminders;
        }

        public void setUnreply_reminders(List<OReminder> unreply_reminders) {
            this.unreply_reminders = unreply_reminders;
        }

        public Map<String, ODeliveryRecord> getDelivery_state_records() {
            return delivery_state_records;
        }

        public void setDelivery_state_records(Map<String, ODeliveryRecord> delivery_state_records) {
            this.delivery_state_records = delivery_state_records;
        }

        public ElemeBaseModel.DataBean.ErrorBean getErrorX() {
            return errorX;
        }

        public void setErrorX(ElemeBaseModel.DataBean.ErrorBean errorX) {
            this.errorX = errorX;
        }

        public All_Order_ListBean getAll_order_list() {
            return all_order_list;
        }

        public void setAll_order_list(All_Order_ListBean all_order_list) {
            this.all_order_list = all_order_list;
        }

        public static class All_Order_ListBean {
            private int total;
            private List<ElemeOrderModel> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ElemeOrderModel> getList() {
                return list;
            }

            public void setList(List<ElemeOrderModel> list) {
                this.list = list;
            }
        }

        /**
         * Maps the keys code and message onto codeX and messageX. Both are strings, so Gson stores
         * a numeric code in its text form, for example 200 becomes "200".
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
