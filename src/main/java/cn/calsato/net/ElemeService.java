/*
 * Declares the Retrofit endpoints under the eleme/ path prefix. Each is a GET whose whole
 * parameter set comes from one query map, and whose reply is parsed into a model and delivered
 * through an RxJava Flowable. The state-changing actions, such as refunds, delivery and
 * cancelling, all share ElemeBaseModel as their reply type. The read calls for orders, shops,
 * delivery records and refund orders each have a model of their own. Nothing is sent until a
 * Flowable is subscribed.
 */
package cn.calsato.net;

import cn.calsato.net.model.ElemeBaseModel;
import cn.calsato.net.model.GetAllOrdersModel;
import cn.calsato.net.model.GetDeliveryStateRecordModel;
import cn.calsato.net.model.GetOrderModel;
import cn.calsato.net.model.GetShopModel;
import cn.calsato.net.model.GetUnprocessOrdersModel;
import cn.calsato.net.model.MgetRefundOrdersModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation, so these paths without a leading slash resolve against the
 * base URL's path, and a null map value fails the request with an IllegalArgumentException.
 */
public interface ElemeService {
    /**
     * Map values are typed Object, and each is sent as its string form, so numbers and booleans go
     * into the query without the caller converting them.
     */
    @GET("eleme/agreeRefundLite")
    Flowable<ElemeBaseModel> agreeRefundLite(@QueryMap Map<String, Object> params);

    @GET("eleme/deliveryHandling")
    Flowable<ElemeBaseModel> deliveryHandling(@QueryMap Map<String, Object> params);

    @GET("eleme/disagreeRefundLite")
    Flowable<ElemeBaseModel> disagreeRefundLite(@QueryMap Map<String, Object> params);

    @GET("eleme/getAllOrders")
    Flowable<GetAllOrdersModel> getAllOrders(@QueryMap Map<String, Object> params);

    @GET("eleme/getDeliveryStateRecord")
    Flowable<GetDeliveryStateRecordModel> getDeliveryStateRecord(@QueryMap Map<String, Object> params);

    @GET("eleme/getOrder")
    Flowable<GetOrderModel> getOrder(@QueryMap Map<String, Object> params);

    @GET("eleme/getShop")
    Flowable<GetShopModel> getShop(@QueryMap Map<String, Object> params);

    @GET("eleme/getUnprocessOrders")
    Flowable<GetUnprocessOrdersModel> getUnprocessOrders(@QueryMap Map<String, Object> params);

    @GET("eleme/cancelOrderLite")
    Flowable<ElemeBaseModel> cancelOrderLite(@QueryMap Map<String, Object> params);

    @GET("eleme/cancelDelivery")
    Flowable<ElemeBaseModel> cancelDelivery(@QueryMap Map<String, Object> params);

    @GET("eleme/callDelivery")
    Flowable<ElemeBaseModel> callDelivery(@QueryMap Map<String, Object> params);

    @GET("eleme/confirmOrderLite")
    Flowable<ElemeBaseModel> confirmOrderLite(@QueryMap Map<String, Object> params);

    @GET("eleme/mgetRefundOrders")
    Flowable<MgetRefundOrdersModel> mgetRefundOrders(@QueryMap Map<String, Object> params);

    @GET("eleme/startDeliveryBySelf")
    Flowable<ElemeBaseModel> startDeliveryBySelf(@QueryMap Map<String, Object> params);

    @GET("eleme/completeDeliveryBySelf")
    Flowable<ElemeBaseModel> completeDeliveryBySelf(@QueryMap Map<String, Object> params);

    @GET("eleme/updateShop")
    Flowable<ElemeBaseModel> updateShop(@QueryMap Map<String, Object> params);

    @GET("eleme/setOrderPrepared")
    Flowable<ElemeBaseModel> setOrderPrepared(@QueryMap Map<String, Object> params);

    @GET("eleme/replyReminder")
    Flowable<ElemeBaseModel> replyReminder(@QueryMap Map<String, Object> params);

}
