/*
 * Declares four GET calls on client/ paths for orders: updating one, checking one, fetching one
 * and fetching a list. Each takes an Object-valued query map and emits its reply model through a
 * Flowable.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckOrderModel;
import cn.calsato.net.model.GetOrder;
import cn.calsato.net.model.GetOrders;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SelfOrderService {
    @GET("client/updateOrder")
    Flowable<BaseModel> updateOrder(@QueryMap Map<String, Object> params);

    @GET("client/checkOrder")
    Flowable<CheckOrderModel> checkOrder(@QueryMap Map<String, Object> params);

    @GET("client/getOrder")
    Flowable<GetOrder> getOrder(@QueryMap Map<String, Object> params);

    @GET("client/getOrders")
    Flowable<GetOrders> getOrders(@QueryMap Map<String, Object> params);


}
