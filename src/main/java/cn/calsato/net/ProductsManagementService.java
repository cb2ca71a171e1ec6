/*
 * Declares the Retrofit calls for product management: listing and adding categories, brands and
 * suppliers, the check and estimate calls, product templates, and saving or importing products.
 * Most calls are GETs that carry a query map and answer with a model through a Flowable. The check
 * and estimate calls all share CheckUserIdModel as their reply. Saving a product is a multipart
 * upload and importing is a form-encoded POST, so those two send their data in the request body
 * rather than in the URL.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetCyProductTemplateModel;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.net.model.GetTemplateNamesModel;
import cn.calsato.net.model.ImportCyProduct;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface ProductsManagementService {
    @GET("client/getCategoryList")
    Flowable<GetCategoryListModel> getCategoryList(@QueryMap Map<String, String> params);

    @GET("client/getBrandList")
    Flowable<GetBrandListModel> getBrandList(@QueryMap Map<String, String> params);


    /**
     * Adding brands, suppliers and categories also goes through GET, so the values being added
     * travel in the URL query.
     */
    @GET("client/addProductBrand")
    Flowable<BaseModel> addProductBrand(@QueryMap Map<String, String> params);

    @GET("client/getTemplateNames")
    Flowable<GetTemplateNamesModel> getTemplateNames(@QueryMap Map<String, Object> params);

    @GET("client/getSupplierList")
    Flowable<GetSupplierListModel> getSupplierList(@QueryMap Map<String, String> params);

    @GET("client/addProductSupplier")
    Flowable<BaseModel> addProductSupplier(@QueryMap Map<String, String> params);


    @GET("client/addCyCategory")
    Flowable<BaseModel> addCyCategory(@QueryMap Map<String, String> params);

    @GET("client/checkItemNo")
    Flowable<CheckUserIdModel> checkItemNo(@QueryMap Map<String, String> params);

    @GET("client/checkBarcode")
    Flowable<CheckUserIdModel> checkBarcode(@QueryMap Map<String, String> params);

    @GET("client/checkArtNo")
    Flowable<CheckUserIdModel> checkArtNo(@QueryMap Map<String, String> params);

    @GET("client/estimateClearProducts")
    Flowable<CheckUserIdModel> estimateClearProducts(@QueryMap Map<String, Object> params);

    @GET("client/estimateClearProduct")
    Flowable<CheckUserIdModel> estimateClearProduct(@QueryMap Map<String, Object> params);

    @GET("client/getCyProductTemplate")
    Flowable<GetCyProductTemplateModel> getCyProductTemplate(@QueryMap Map<String, Object> params);

    @Multipart
    @POST("client/saveCyProduct")
    Flowable<BaseModel> saveCyProduct(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @GET("client/checkProductName")
    Flowable<CheckUserIdModel> checkProductName(@QueryMap Map<String, String> params);

    /**
     * FieldMap works only under the FormUrlEncoded marker, and each map value is sent in the body
     * as its string form.
     */
    @FormUrlEncoded
    @POST("client/importCyProduct")
    Flowable<ImportCyProduct> importCyProduct(@FieldMap Map<String, Object> params);

}
