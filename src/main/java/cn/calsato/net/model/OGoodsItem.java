/*
 * Describes one goods line of a takeout order: name, barcode, unit price, quantity and line total
 * as sent, plus the chosen attributes and specs as lists.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * One line of goods in a takeout order.
 */
public class OGoodsItem {
    private String name;
    private String barCode;
    private double price;
    private int quantity;
    /**
     * Read as sent; nothing here works it out from price times quantity.
     */
    private double total;
    private List<OGroupItemAttribute> attributes;
    private List<OGroupItemSpec> newSpecs;

    public String getName() {
        return name;
    }

    public String getBarCode() {
        return barCode;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotal() {
        return total;
    }

    public List<OGroupItemAttribute> getAttributes() {
        return attributes;
    }

    public List<OGroupItemSpec> getNewSpecs() {
        return newSpecs;
    }
}
