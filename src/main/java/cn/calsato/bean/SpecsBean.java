/*
 * Holds one product specification as five text fields, all starting as empty strings, so getters
 * never return null unless a setter was given null.
 */
package cn.calsato.bean;

public class SpecsBean {

    private String spec_name="";
    private String product_code="";
    /**
     * Prices stay as text and nothing parses them, so "12" and "12.00" remain different values
     * here.
     */
    private String sale_price="";
    private String vip_price_item="";
    private String inware_price="";

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getVip_price_item() {
        return vip_price_item;
    }

    public void setVip_price_item(String vip_price_item) {
        this.vip_price_item = vip_price_item;
    }

    public String getInware_price() {
        return inware_price;
    }

    public void setInware_price(String inware_price) {
        this.inware_price = inware_price;
    }
}
