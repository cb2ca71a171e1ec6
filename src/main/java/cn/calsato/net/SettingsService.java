/*
 * Declares the calls that read and write settings: two GETs fetch outlet settings and general
 * settings from a query map, and the save is sent as a form-encoded POST body answered with
 * BaseModel.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetSettingModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SettingsService {
    @GET("client/getOutletSetting")
    Flowable<GetOutletSettingModel> getOutletSetting(@QueryMap Map<String, Object> params);

    @GET("client/getSetting")
    Flowable<GetSettingModel> getSetting(@QueryMap Map<String, Object> params);

    /**
     * Each map entry becomes one form field in the body.
     */
    @FormUrlEncoded
    @POST("client/saveOutletSetting")
    Flowable<BaseModel> saveOutletSetting(@FieldMap Map<String, Object> params);

}
