/*
 * Declares three GET calls for micro-sale orders: fetching them, sending one and cancelling one,
 * with the last two answering only with BaseModel and all parameters going in the query map.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetMicroSaleOrdersModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShoporderService {
    @GET("client/getMicroSaleOrders")
    Flowable<GetMicroSaleOrdersModel> getMicroSaleOrders(@QueryMap Map<String, Object> params);

    @GET("client/sendMicroSaleOrder")
    Flowable<BaseModel> sendMicroSaleOrder(@QueryMap Map<String, Object> params);

    @GET("client/cancelMicroSaleOrder")
    Flowable<BaseModel> cancelMicroSaleOrder(@QueryMap Map<String, Object> params);


}
