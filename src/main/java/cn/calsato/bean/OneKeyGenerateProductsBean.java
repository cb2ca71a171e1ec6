package cn.calsato.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category of a catering product template (getCyProductTemplate) with its products; the
 * ifchoosen and ifcover flags are the picks made on the screen. Passed between the steps in an Intent.
 */
public class OneKeyGenerateProductsBean implements Serializable {

    private String categoryName;
    private List<ProductsBean> products;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean implements Serializable {

        private int id;
        private String category_name;
        private String imgUrl;
        private int is_multiple;
        private int kithchen_print;
        private String price;
        private String productName;
        private int scale_flag;
        private String template_name;
        private String unit;
        private int productType;
        private int user_id;
        private String create_date;
        private String update_date;
        /**
         * A template's products come in ticked, as the select-all box of the menu step shows.
         */
        private boolean ifchoosen = true;
        private boolean ifcover;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIs_multiple() {
            return is_multiple;
        }

        public void setIs_multiple(int is_multiple) {
            this.is_multiple = is_multiple;
        }

        public int getKithchen_print() {
            return kithchen_print;
        }

        public void setKithchen_print(int kithchen_print) {
            this.kithchen_print = kithchen_print;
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

        public int getScale_flag() {
            return scale_flag;
        }

        public void setScale_flag(int scale_flag) {
            this.scale_flag = scale_flag;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public boolean isIfchoosen() {
            return ifchoosen;
        }

        public void setIfchoosen(boolean ifchoosen) {
            this.ifchoosen = ifchoosen;
        }

        public boolean isIfcover() {
            return ifcover;
        }

        public void setIfcover(boolean ifcover) {
            this.ifcover = ifcover;
        }
    }
}
