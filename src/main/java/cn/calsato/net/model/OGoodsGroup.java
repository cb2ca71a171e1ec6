package cn.calsato.net.model;

import java.util.List;

/**
 * A group (basket) of goods in a takeout order.
 */
public class OGoodsGroup {
    private String name;
    /**
     * Null when the group arrives without an items key.
     */
    private List<OGoodsItem> items;

    public String getName() {
        return name;
    }

    public List<OGoodsItem> getItems() {
        return items;
    }
}
