package cn.calsato.bean;

/**
 * One template product as importCyProduct takes it, in its camel-case field names.
 */
public class TemplateProduct {

    private int id;
    private String categoryName;
    private String imgUrl;
    private int isMultiple;
    private int kithchenPrint;
    private String price;
    private String productName;
    private int scaleFlag;
    private String templateName;
    private String unit;
    private int productType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }

    public int getKithchenPrint() {
        return kithchenPrint;
    }

    public void setKithchenPrint(int kithchenPrint) {
        this.kithchenPrint = kithchenPrint;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getScaleFlag() {
        return scaleFlag;
    }

    public void setScaleFlag(int scaleFlag) {
        this.scaleFlag = scaleFlag;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
