/*
 * Fetches client/syncData as a Retrofit Call that yields a raw fastjson JSONObject rather than a
 * typed model or Flowable.
 */
package cn.calsato.net;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SyncJSONObjectService {
    @GET("client/syncData")
    Call<JSONObject> syncData(@QueryMap Map<String, Object> params);

}
