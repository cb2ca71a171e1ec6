/*
 * Declares the sync calls: syncData and getNoticeNum are GETs that return typed models through a
 * Flowable, and uploadSellInfo posts its map as form fields and is answered with BaseModel.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetNoticeNumModel;
import cn.calsato.net.model.SyncDataModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SyncService {
    /**
     * Same path as SyncJSONObjectService.syncData, which returns the reply untyped as a JSONObject
     * instead.
     */
    @GET("client/syncData")
    Flowable<SyncDataModel> syncData(@QueryMap Map<String, Object> params);

    @GET("client/getNoticeNum")
    Flowable<GetNoticeNumModel> getNoticeNum(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("client/uploadSellInfo")
    Flowable<BaseModel> uploadSellInfo(@FieldMap Map<String, Object> params);


}
