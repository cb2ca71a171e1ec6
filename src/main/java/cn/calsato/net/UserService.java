/*
 * Declares the account calls: checking validation codes and user IDs, sending codes, signing up,
 * logging in and out, passports, password resets and image validation codes. Most are GETs that
 * carry their parameters in the URL query. Sending a code, signing up and resetting a password are
 * form-encoded POSTs with their values in the body. Every reply is parsed into its model and
 * emitted through a Flowable once subscribed.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckImgValidCodeModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.CheckValidcodeModel;
import cn.calsato.net.model.GenImgValidcodeModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.LoginModel;
import cn.calsato.net.model.LogoutModel;
import cn.calsato.net.model.ResetPasswordModel;
import cn.calsato.net.model.SendValidcodeModel;
import cn.calsato.net.model.SignupModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserService {
    @GET("client/checkValidcode")
    Flowable<CheckValidcodeModel> checkValidcode(@QueryMap Map<String, Object> params);

    @GET("client/checkUserId")
    Flowable<CheckUserIdModel> checkUserId(@QueryMap Map<String, Object> params);

    @GET("client/checkNetwork")
    Flowable<BaseModel> checkNetwork(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("client/sendValidcode")
    Flowable<SendValidcodeModel> sendValidcode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("client/signup")
    Flowable<SignupModel> signup(@FieldMap Map<String, Object> params);

    /**
     * Login takes only string values and, being a GET, puts all of its parameters in the URL
     * query.
     */
    @GET("client/login")
    Flowable<LoginModel> login(@QueryMap Map<String, String> params);

    @GET("client/getPassport")
    Flowable<GetPassportModel> getPassport(@QueryMap Map<String, Object> params);

    @GET("client/logout")
    Flowable<LogoutModel> logout(@QueryMap Map<String, Object> params);

    /**
     * Resetting by the old password is a GET, so its values travel in the query, while
     * resetPassword below posts them as form fields.
     */
    @GET("client/resetPasswordByOld")
    Flowable<BaseModel> resetPasswordByOld(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("client/resetPassword")
    Flowable<ResetPasswordModel> resetPassword(@FieldMap Map<String, Object> params);

    @GET("client/genImgValidcode")
    Flowable<GenImgValidcodeModel> genImgValidcode(@QueryMap Map<String, Object> params);

    @GET("client/checkImgValidCode")
    Flowable<CheckImgValidCodeModel> checkImgValidCode(@QueryMap Map<String, Object> params);

}
