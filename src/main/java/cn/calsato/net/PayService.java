/*
 * Declares one GET call, client/micropay, that sends a string-valued query map and emits the reply
 * as a MicropayModel.
 */
package cn.calsato.net;

import cn.calsato.net.model.MicropayModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayService {
    @GET("client/micropay")
    Flowable<MicropayModel> micropay(@QueryMap Map<String, String> params);

}
