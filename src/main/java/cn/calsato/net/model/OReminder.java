/*
 * Holds the order number and reminder id of one order reminder, with plain getters and setters for
 * Gson binding.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public class OReminder {
    @SerializedName(value = "order_id",alternate = {"orderId"})
    private String orderId;//订单编号

    /**
     * A primitive long, so a reminder read without this key keeps the default 0 rather than null.
     */
    @SerializedName(value = "reminder_id",alternate = {"reminderId"})
    private long reminderId;//催单id

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
