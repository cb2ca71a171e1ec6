/*
 * Carries one takeout order as parsed from the platform, plus three fields the app fills itself.
 * Unlike the other replies here, it has no BaseModel envelope. Most fields are read-only after
 * parsing. Address, status, type, message and the delivery record have setters, so code holding an
 * order can change those five in place while every other field keeps its parsed value.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * A takeout platform order (JSON names as the platform sends them); type, message and
 * oDeliveryRecord are kept by the app.
 */
public class ElemeOrderModel {
    private String id;
    private String createdAt;
    /**
     * daySn and pickUpNumber are ints that read 0 when the key is missing.
     */
    private int daySn;
    private String shopName;
    private String consignee;
    /**
     * consigneePhones is null when absent and may be empty, so check it before indexing a phone.
     */
    private List<String> consigneePhones;
    private String address;
    private String description;
    /**
     * invoiced and onlinePaid default to false when their keys are missing, so an absent flag and
     * a false one look the same.
     */
    private boolean invoiced;
    private String invoice;
    private boolean onlinePaid;
    private int orderBusinessType;
    private SuperVip superVip;
    /**
     * deliverFee, packageFee and totalPrice are separate values as sent; nothing here sums the
     * fees into totalPrice, and each reads 0 when missing.
     */
    private double deliverFee;
    private double packageFee;
    private double totalPrice;
    private int pickUpNumber;
    private String cancelOrderDescription;
    /**
     * status has a setter, so the held order can show a new status without being parsed again; it
     * is null until parsed or set.
     */
    private OOrderStatus status;
    private OOrderRefundStatus refundStatus;
    private List<OGoodsGroup> groups;
    /**
     * The app's own message type of the order, such as "10" (new) or "18" (settled).
     */
    private String type;
    /**
     * The raw push message that last changed the order.
     */
    private String message;
    /**
     * Stays null until the reply carries it or setoDeliveryRecord is called, so readers check it
     * before use.
     */
    private ODeliveryRecord oDeliveryRecord;

    public String getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDaySn() {
        return daySn;
    }

    public String getShopName() {
        return shopName;
    }

    public String getConsignee() {
        return consignee;
    }

    public List<String> getConsigneePhones() {
        return consigneePhones;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public boolean getInvoiced() {
        return invoiced;
    }

    public String getInvoice() {
        return invoice;
    }

    public boolean getOnlinePaid() {
        return onlinePaid;
    }

    public int getOrderBusinessType() {
        return orderBusinessType;
    }

    public SuperVip getSuperVip() {
        return superVip;
    }

    public double getDeliverFee() {
        return deliverFee;
    }

    public double getPackageFee() {
        return packageFee;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getPickUpNumber() {
        return pickUpNumber;
    }

    public String getCancelOrderDescription() {
        return cancelOrderDescription;
    }

    public OOrderStatus getStatus() {
        return status;
    }

    public void setStatus(OOrderStatus status) {
        this.status = status;
    }

    public OOrderRefundStatus getRefundStatus() {
        return refundStatus;
    }

    public List<OGoodsGroup> getGroups() {
        return groups;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ODeliveryRecord getoDeliveryRecord() {
        return oDeliveryRecord;
    }

    public void setoDeliveryRecord(ODeliveryRecord oDeliveryRecord) {
        this.oDeliveryRecord = oDeliveryRecord;
    }
}
