/*
 * Turns an HTTP response body into the type Retrofit asked for: fastjson JSONObject and JSONArray
 * are parsed with fastjson, and every other type with Gson.
 */
package cn.calsato.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Type type;
    Gson mGson = new Gson();

    JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The requested type must be a plain Class, since a parameterized type such as a generic
        // list fails this cast.
        String type = ((Class) this.type).getCanonicalName();

        if (type.equals(JSONObject.class.getName())) {
            // A fastjson parse failure yields null rather than an error, while the Gson branch
            // below lets its exception reach the caller.
            try {
                return (T) JSONObject.parseObject(value.string());
            } catch (Exception e) {
                return null;
            }
        } else if (type.equals(JSONArray.class.getName())) {
            try {
                return (T) JSONArray.parseArray(value.string());
            } catch (Exception e) {
                return null;
            }
        } else {
            return mGson.fromJson(value.string(), this.type);
        }
    }
}
