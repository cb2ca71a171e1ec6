/*
 * Rekeys a map of category lists. Every entry of set is moved under newkey in a new LinkedHashMap
 * and removed from set, so set ends empty. Because all entries share one key, only the value of
 * the last entry iterated survives. An empty set gives an empty map.
 */
package cn.calsato.utils;

import cn.calsato.bean.ShopWindowSettingBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    public static LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> modifymapkey(Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> set, String newkey) {
        LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> newset = new LinkedHashMap<>();
        Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> iterator = set.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> next = iterator.next();
            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> value = next.getValue();
            newset.put(newkey, value);
            iterator.remove();
        }
        return newset;
    }
}
