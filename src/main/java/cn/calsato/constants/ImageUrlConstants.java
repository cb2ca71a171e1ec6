/*
 * Builds image addresses from one template by swapping in an id, and holds query suffixes that ask
 * for a sized image style.
 */
package cn.calsato.constants;

public class ImageUrlConstants {
    public static final String smallimagetail="?x-oss-process=style/sm-150x150";
    public static final String bigimagetail="?x-oss-process=style/md-480x480";
    public static final String onekeygenerateproductsimagetail_all = "?x-oss-process=style/xs-40x40";
    public static final String ImageUrlModel = "http://images.example/{product_id}.jpg";

    private static final String smallimagetail_formal="?x-oss-process=style/sm-150x150";
    private static final String smallimagetail_informal="?x-oss-process=style/sm-150x150";
    private static final String ImageUrlModel_formal = "http://images.example/{product_id}.jpg";
    public static String getProductImageUrl(String product_id) {
        // String.replace throws NullPointerException for a null id; id 42 yields the template
        // ending in 42.jpg.
        return ImageUrlModel.replace("{product_id}", product_id);
    }
    public static String getCustomerImageUrl(String customer_id) {
        // The id becomes company-outlet-customer, for example 100-100-7 with the default settings,
        // and reuses the product placeholder.
        return ImageUrlModel.replace("{product_id}", SettingsConstants.company_id + "-" + SettingsConstants.outlet_id+"-" + customer_id);
    }
}
