/*
 * Holds one ordered item with ids, a name, a quantity and three prices. For annotated fields, Gson
 * reads either the snake_case name or the camelCase alternate and writes the snake_case name.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public class Item {
    /**
     * vfoodId is a long while skuId is a String, so a missing vfood_id becomes 0 but a missing
     * sku_id stays null.
     */
    @SerializedName(alternate = {"vfoodId"}, value = "vfood_id")
    private long vfoodId;

    @SerializedName(alternate = {"skuId"}, value = "sku_id")
    private String skuId;

    /**
     * name, quantity and price carry no annotation, so Gson maps them under their field names by
     * its default naming policy.
     */
    private String name;

    private int quantity;

    /**
     * price, shopPrice and userPrice are separate doubles with no relation enforced here. Binary
     * doubles can show rounding, as 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private double price;

    @SerializedName(alternate = {"shopPrice"}, value = "shop_price")
    private double shopPrice;

    @SerializedName(alternate = {"userPrice"}, value = "user_price")
    private double userPrice;

    @SerializedName(alternate = {"extendCode"}, value = "extend_code")
    private String extendCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public long getVfoodId() {
        return vfoodId;
    }

    public void setVfoodId(long vfoodId) {
        this.vfoodId = vfoodId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getExtendCode() {
        return extendCode;
    }

    public void setExtendCode(String extendCode) {
        this.extendCode = extendCode;
    }
}
