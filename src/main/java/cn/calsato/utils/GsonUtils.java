package cn.calsato.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * One shared Gson. HTML characters (&lt; &gt; &amp; = ') are written as they are, the same way
 * JsonElement.toString writes them, so JsonUtils can find a part of the text again.
 */
public class GsonUtils {

    /**
     * null gives the text "null"; fields that are null are left out.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Empty text gives null; malformed text throws JsonSyntaxException.
     */
    public static <T> T fromJsonString(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * For generic types built with a TypeToken, such as List&lt;TastesBean&gt;.
     */
    public static <T> T fromJsonString(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static JsonObject toJsonObject(String json) {
        // Malformed text throws JsonSyntaxException. Valid JSON that is an array or a plain value
        // throws IllegalStateException.
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
