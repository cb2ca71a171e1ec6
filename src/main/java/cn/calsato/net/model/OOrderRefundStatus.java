package cn.calsato.net.model;

/**
 * Refund status of a takeout order.
 */
public enum OOrderRefundStatus {
    /**
     * Parsed by constant name; renaming one stops it matching the server's value.
     */
    noRefund, applied, rejected, arbitrating, failed, successful
}
