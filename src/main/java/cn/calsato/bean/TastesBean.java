package cn.calsato.bean;

/**
 * One taste group of a product, parsed from its cust_prop2 JSON list: the group name (tag) and
 * its comma-separated values.
 */
public class TastesBean {

    private String tag;
    private String values;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
