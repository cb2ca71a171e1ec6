package cn.calsato.bean;

/**
 * One add-on (加料) of a product, parsed from the product's cust_prop1 JSON list; price is
 * text and may be empty or non-numeric.
 */
public class AdditivesBean {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
