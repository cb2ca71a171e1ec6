/*
 * Declares the customer endpoints as a Retrofit interface. Each method maps to a path under
 * "client/" relative to the Retrofit base URL, and every call returns a Flowable that parses the
 * answer into a model class. Except for the picture upload, every method is a GET whose arguments
 * are placed in the query string from a map. Some maps are typed Map<String, Object> and others
 * Map<String, String>, so callers must use the value type that each signature asks for. A request
 * is sent only when the Flowable is subscribed to.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckCustomerModel;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetCustomerGroupsModel;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetSaleOrderDetailsModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.ModifyMemberPasswordModel;
import cn.calsato.net.model.PointExchangeProductModel;
import cn.calsato.net.model.RemoveTimecardProductsModel;
import cn.calsato.net.model.SaveDepositOrCollectModel;
import cn.calsato.net.model.SaveTimecardProductsModel;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface CustomerService {
    /**
     * Retrofit turns each map entry into a query parameter. Object values are converted to
     * strings, and a null key or value makes Retrofit throw instead of sending the request.
     */
    @GET("client/getCustomer")
    Flowable<GetCustomerModel> getCustomer(@QueryMap Map<String, Object> params);

    /**
     * This save call is also a GET, so all the customer fields travel in the URL; the answer has
     * the same type as getCustomer.
     */
    @GET("client/saveCustomer")
    Flowable<GetCustomerModel> saveCustomer(@QueryMap Map<String, Object> params);

    @GET("client/checkCustomer")
    Flowable<CheckCustomerModel> checkCustomer(@QueryMap Map<String, Object> params);

    @GET("client/getCustomerGroups")
    Flowable<GetCustomerGroupsModel> getCustomerGroups(@QueryMap Map<String, Object> params);

    @GET("client/checkMemberPassword")
    Flowable<CheckMemberPasswordModel> checkMemberPassword(@QueryMap Map<String, Object> params);

    @GET("client/modifyMemberPassword")
    Flowable<ModifyMemberPasswordModel> modifyMemberPassword(@QueryMap Map<String, Object> params);

    @GET("client/sendCustomerValidcode")
    Flowable<BaseModel> sendCustomerValidcode(@QueryMap Map<String, Object> params);

    @GET("client/depositAtSell")
    Flowable<DepositAtSellModel> depositAtSell(@QueryMap Map<String, Object> params);

    /**
     * Takes only String values, unlike most of the calls in this interface.
     */
    @GET("client/pointExchangeProduct")
    Flowable<PointExchangeProductModel> pointExchangeProduct(@QueryMap Map<String, String> params);

    @GET("client/saveDepositOrCollect")
    Flowable<SaveDepositOrCollectModel> saveDepositOrCollect(@QueryMap Map<String, Object> params);

    @GET("client/getDepositProducts")
    Flowable<GetDepositProductsModel> getDepositProducts(@QueryMap Map<String, Object> params);

    /**
     * The method name is spelled getTimecardProuctSetting, while its path uses
     * getTimecardProductSetting.
     */
    @GET("client/getTimecardProductSetting")
    Flowable<GetTimecardProductSettingModel> getTimecardProuctSetting(@QueryMap Map<String, Object> params);

    @GET("client/getTimecardProducts")
    Flowable<GetTimecardProductsModel> getTimecardProducts(@QueryMap Map<String, Object> params);

    @GET("client/saveTimecardProducts")
    Flowable<SaveTimecardProductsModel> saveTimecardProducts(@QueryMap Map<String, Object> params);

    @GET("client/depositTimecardProducts")
    Flowable<DepositTimecardProductsModel> depositTimecardProducts(@QueryMap Map<String, String> params);

    @GET("client/removeTimecardProducts")
    Flowable<RemoveTimecardProductsModel> removeTimecardProducts(@QueryMap Map<String, Object> params);

    /**
     * Three sale-order queries share GetSaleOrdersModel and differ only in path: all orders, by
     * customer, or by product.
     */
    @GET("client/getSaleOrders")
    Flowable<GetSaleOrdersModel> getSaleOrders(@QueryMap Map<String, String> params);

    @GET("client/getSaleOrdersByCustomer")
    Flowable<GetSaleOrdersModel> getSaleOrdersByCustomer(@QueryMap Map<String, String> params);

    @GET("client/getSaleOrdersByProduct")
    Flowable<GetSaleOrdersModel> getSaleOrdersByProduct(@QueryMap Map<String, String> params);

    @GET("client/getSaleOrderDetails")
    Flowable<GetSaleOrderDetailsModel> getSaleOrderDetails(@QueryMap Map<String, String> params);

    /**
     * Sends a multipart POST. token and customer_id are sent as named parts built by the caller,
     * and the file part carries its own name and filename headers.
     */
    @Multipart
    @POST("client/uploadCustomerPicture")
    Flowable<BaseModel> uploadCustomerPicture(@Part("token") RequestBody token, @Part("customer_id") RequestBody customer_id, @Part MultipartBody.Part file);

}
