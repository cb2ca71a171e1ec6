package cn.calsato.net;

import cn.droidlover.xdroidmvp.net.XApi;

import retrofit2.Retrofit;

/**
 * The services of the backend. BASE_URL is the one setting for the server: the vendor host unless
 * the system property calsato.baseUrl names another (it must end with "/"); the raw sync calls and
 * the sockets in App build their URLs from it too.
 */
public class Api {
    /**
     * Read once, when the class loads. Setting the property later has no effect unless BASE_URL
     * itself is reassigned.
     */
    public static String BASE_URL = System.getProperty("calsato.baseUrl", "https://api.vendor.example/");

    /**
     * The business scene (SCENE setting), mirrored here by App.
     */
    public static int lightcateringmode;

    /**
     * BASE_URL with http(s) replaced by ws(s), for the message sockets.
     */
    public static String getWsBaseUrl() {
        return BASE_URL.replaceFirst("^http", "ws");
    }

    /**
     * Each getter builds its service from whatever BASE_URL holds at the moment of the call.
     */
    private static Retrofit retrofit() {
        return XApi.getInstance().getRetrofit(BASE_URL, true);
    }

    public static UserService getUserService() {
        return retrofit().create(UserService.class);
    }

    public static CustomerService getCustomerService() {
        return retrofit().create(CustomerService.class);
    }

    public static ElemeService getElemeService() {
        return retrofit().create(ElemeService.class);
    }

    public static PayService getPayService() {
        return retrofit().create(PayService.class);
    }

    public static ProductsManagementService getProductsManagementService() {
        return retrofit().create(ProductsManagementService.class);
    }

    public static SettingsService getSettingsService() {
        return retrofit().create(SettingsService.class);
    }

    public static SyncService getSyncService() {
        return retrofit().create(SyncService.class);
    }

    public static SelfOrderService getSelfOrderService() {
        return retrofit().create(SelfOrderService.class);
    }

    public static ShoporderService getShoporderService() {
        return retrofit().create(ShoporderService.class);
    }

    public static StockchangesService getStockchangesService() {
        return retrofit().create(StockchangesService.class);
    }

    /**
     * Answers as fastjson JSONObject, through JsonResponseBodyConverter.
     */
    public static SyncJSONObjectService getSyncJSONObjectService() {
        // newBuilder copies the shared setup without changing it. Index 0 puts this converter
        // before the registered ones. Because it returns a converter for every type, it handles
        // every answer.
        Retrofit.Builder builder = retrofit().newBuilder();
        builder.converterFactories().add(0, new JsonConverterFactory());
        return builder.build().create(SyncJSONObjectService.class);
    }
}
