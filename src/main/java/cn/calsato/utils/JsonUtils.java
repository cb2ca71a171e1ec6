/*
 * Converts ShopWindowSettingBean JSON between two shapes. getShopWindowSettingBeanJson serializes
 * the bean and strips the {"categoryBeanMap": ...} wrapper from each quickkeys entry, and
 * restoreShopWindowSettingBeanJson wraps each entry back. Both expect a top-level quickkeys array
 * of objects and log their elapsed milliseconds at error level.
 */
package cn.calsato.utils;

import android.util.Log;

import cn.calsato.bean.ShopWindowSettingBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtils {
    public static String getShopWindowSettingBeanJson(ShopWindowSettingBean shopWindowSettingBean) {
        long before = System.currentTimeMillis();
        String shopWindowSettingBeanJson = GsonUtils.toJsonString(shopWindowSettingBean);
        JsonObject shopWindowSettingBeanJsonElement = GsonUtils.toJsonObject(shopWindowSettingBeanJson);
        JsonArray quickkeys = shopWindowSettingBeanJsonElement.getAsJsonArray("quickkeys");
        for (int i = 0; i < quickkeys.size(); i++) {
            JsonElement quickkey = quickkeys.get(i);
            JsonObject asJsonObject = quickkey.getAsJsonObject();
            JsonObject categoryBeanMap = asJsonObject.getAsJsonObject("categoryBeanMap");
            String categoryBeanMapString = categoryBeanMap.toString();
            // Works on the text, not the tree. The wrapper is removed only where the serialized
            // entry is exactly {"categoryBeanMap":X}, so a quickkey with any other field stays as
            // it is. For example, {"categoryBeanMap":{"a":[]}} becomes {"a":[]}.
            shopWindowSettingBeanJson = shopWindowSettingBeanJson.replace("{\"categoryBeanMap\":" + categoryBeanMapString + "}", categoryBeanMapString);
        }
        long elapsed = System.currentTimeMillis() - before;
        Log.e("JsonUtils", "get:" + elapsed);
        return shopWindowSettingBeanJson;
    }

    public static String restoreShopWindowSettingBeanJson(String shopWindowSettingBeanJson) {
        long before = System.currentTimeMillis();
        JsonObject shopWindowSettingBeanJsonElement = GsonUtils.toJsonObject(shopWindowSettingBeanJson);
        JsonArray quickkeys = shopWindowSettingBeanJsonElement.getAsJsonArray("quickkeys");
        for (int i = 0; i < quickkeys.size(); i++) {
            JsonElement jsonElement = quickkeys.get(i);
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            // Every entry becomes the single field of a new object, so {"a":[]} turns into
            // {"categoryBeanMap":{"a":[]}}, which reverses the stripping step.
            JsonObject newjsonElement = new JsonObject();
            newjsonElement.add("categoryBeanMap", asJsonObject);
            quickkeys.set(i, newjsonElement);
        }
        shopWindowSettingBeanJson = shopWindowSettingBeanJsonElement.toString();
        long elapsed = System.currentTimeMillis() - before;
        Log.e("JsonUtils", "restore:" + elapsed);
        return shopWindowSettingBeanJson;
    }
}
