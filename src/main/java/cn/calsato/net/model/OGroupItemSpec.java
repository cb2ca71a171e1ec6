package cn.calsato.net.model;

/**
 * A specification chosen for a takeout item.
 */
public class OGroupItemSpec {
    /**
     * Display text of the chosen spec; null when the key is absent.
     */
    private String value;

    public String getValue() {
        return value;
    }
}
