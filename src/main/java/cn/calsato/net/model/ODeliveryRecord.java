/*
 * Holds where a takeout delivery stands: a coarse state, a finer sub state whose constants name
 * causes and errors, and the courier's name and phone, all read-only.
 */
package cn.calsato.net.model;

/**
 * The delivery state of a takeout order.
 */
public class ODeliveryRecord {
    private DeliveryState state;
    private DeliverySubState subState;
    private String deliverName;
    private String deliverPhone;

    public DeliveryState getState() {
        return state;
    }

    public DeliverySubState getSubState() {
        return subState;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public enum DeliveryState {
        tobeAssignedMerchant, tobeAssignedCourier, tobeFetched, arrived, delivering, completed,
        exception, reject, cancelled, noMoreDelivery, selfDelivery
    }

    /**
     * The constants are of two kinds: broad causes (merchant, carrier, user or system reason) and
     * specific errors such as a late push, a wrong address or a timeout.
     */
    public enum DeliverySubState {
        merchantReason, carrierReason, userReason, systemReason, merchantCallLateError,
        merchantFoodError, merchantInterruptDeliveryError, userNotAnswerError, userReturnOrderError,
        userAddressError, deliveryOutOfService, carrierRemarkExceptionError, systemMarkedError,
        otherError, deliveryTimeout, onlinePayError, consumerLocationTooFarError,
        merchantPushTooLateError, systemError
    }
}
