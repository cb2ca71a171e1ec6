package cn.calsato.net.model;

/**
 * An attribute (such as a taste) chosen for a takeout item.
 */
public class OGroupItemAttribute {
    /**
     * Display text of the chosen attribute; null when the key is absent.
     */
    private String value;

    public String getValue() {
        return value;
    }
}
