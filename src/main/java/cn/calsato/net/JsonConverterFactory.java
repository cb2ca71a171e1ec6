package cn.calsato.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands every response body to JsonResponseBodyConverter (fastjson JSONObject/JSONArray, Gson for
 * other types).
 */
final class JsonConverterFactory extends Converter.Factory {

    /**
     * It never returns null, whatever the type or annotations, so no later converter factory is
     * ever consulted.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }
}
