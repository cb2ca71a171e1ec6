/*
 * Declares the stock-change calls, all GETs with query maps that emit through a Flowable. Three
 * actions answer with BaseModel, while the list of changes and the stock looked up by barcode come
 * back in models of their own.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.net.model.GetStockChangesModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface StockchangesService {
    @GET("client/checkStockChanges")
    Flowable<BaseModel> checkStockChanges(@QueryMap Map<String, Object> params);

    /**
     * Unlike the neighbouring calls, this one accepts only string values in its map.
     */
    @GET("client/saveStockMoveOut")
    Flowable<BaseModel> saveStockMoveOut(@QueryMap Map<String, String> params);

    @GET("client/sendStockChange")
    Flowable<BaseModel> sendStockChange(@QueryMap Map<String, Object> params);

    @GET("client/getStockChanges")
    Flowable<GetStockChangesModel> getStockChanges(@QueryMap Map<String, Object> params);

    @GET("client/getStockByBarcode")
    Flowable<GetStockByBarcodeModel> getStockByBarcode(@QueryMap Map<String, Object> params);

}
