/*
 * Holds one refund request: the reason given, its total price, the goods involved as Item entries
 * and an extra JSON text kept unparsed.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * The refund asked for a takeout order.
 */
public class ORefundOrder {
    private String applyRefundReason;
    private double totalPrice;
    private List<Item> goodsList;
    private String extraJson;

    public String getApplyRefundReason() {
        return applyRefundReason;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<Item> getGoodsList() {
        return goodsList;
    }

    public String getExtraJson() {
        return extraJson;
    }
}
