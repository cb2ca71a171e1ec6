/*
 * Describes a shop window display: an outlet id, layout and display options, and a list of quick
 * key groups, each mapping a category key to the products shown under it. QuickkeysBean turns any
 * map it receives into a LinkedHashMap, so iteration through its getter follows insertion order.
 */
package cn.calsato.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopWindowSettingBean {

    /**
     * Boxed Long, so unlike the int options it can be null when no outlet is set.
     */
    private Long outlet_id;
    private String layout;
    private String textOrImage;
    private int promotionQKEnabled;
    private int highContrast;
    private List<QuickkeysBean> quickkeys;

    public Long getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getTextOrImage() {
        return textOrImage;
    }

    public void setTextOrImage(String textOrImage) {
        this.textOrImage = textOrImage;
    }

    public int getPromotionQKEnabled() {
        return promotionQKEnabled;
    }

    public void setPromotionQKEnabled(int promotionQKEnabled) {
        this.promotionQKEnabled = promotionQKEnabled;
    }

    public int getHighContrast() {
        return highContrast;
    }

    public void setHighContrast(int highContrast) {
        this.highContrast = highContrast;
    }

    public List<QuickkeysBean> getQuickkeys() {
        return quickkeys;
    }

    public void setQuickkeys(List<QuickkeysBean> quickkeys) {
        this.quickkeys = quickkeys;
    }

    public static class QuickkeysBean {

        // category key -> quick key products of that category
        LinkedHashMap<String, List<CategoryBean>> categoryBeanMap;

        public LinkedHashMap<String, List<CategoryBean>> getCategoryBeanMap() {
            return categoryBeanMap;
        }

        /**
         * A null map, or one that is already a LinkedHashMap, is stored as the same object, so
         * later changes by the caller show through. Any other map is copied shallowly in its own
         * iteration order: a TreeMap given keys b then a becomes a LinkedHashMap ordered a, b. The
         * lists inside the copy are still shared with the source map.
         */
        public void setCategoryBeanMap(Map<String, List<CategoryBean>> categoryBeanMap) {
            this.categoryBeanMap = categoryBeanMap == null || categoryBeanMap instanceof LinkedHashMap
                    ? (LinkedHashMap<String, List<CategoryBean>>) categoryBeanMap
                    : new LinkedHashMap<String, List<CategoryBean>>(categoryBeanMap);
        }

        public static class CategoryBean {

            private String product_id;
            private String bg_color;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getBg_color() {
                return bg_color;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }
        }
    }
}
