package cn.calsato.net.model;

/**
 * Status of a takeout order. The app switches on the ordinal (2, 3 and 5 upload the sale), so the
 * order stays.
 */
public enum OOrderStatus {
    /**
     * Ordinals 2, 3 and 5 are refunding, valid and settled; append new constants last.
     */
    pending, unprocessed, refunding, valid, invalid, settled
}
