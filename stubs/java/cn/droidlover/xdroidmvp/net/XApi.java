// Stand-in for XDroidMvp's XApi (JitPack only, not served): builds one Retrofit per base URL on an
// OkHttp client set up from the registered NetProvider, and holds the transformers every call
// composes. ifusenetwork is the app's own online flag, set by its sockets.
package cn.droidlover.xdroidmvp.net;

import android.util.Log;

import cn.calsato.net.model.BaseModel;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XApi {

    /** True while the app's socket to the server is open (online mode). */
    public static boolean ifusenetwork;

    private static NetProvider commonProvider;
    private static final XApi instance = new XApi();

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static XApi getInstance() {
        return instance;
    }

    /**
     * Sets the provider for the clients built from now on; those built before are dropped.
     */
    public static void registerProvider(NetProvider provider) {
        commonProvider = provider;
        synchronized (instance.retrofitMap) {
            instance.retrofitMap.clear();
        }
    }

    public static NetProvider getCommonProvider() {
        return commonProvider;
    }

    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String key = baseUrl + useRx;
        synchronized (retrofitMap) {
            Retrofit retrofit = retrofitMap.get(key);
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(getClient(commonProvider))
                        .addConverterFactory(GsonConverterFactory.create());
                if (useRx) {
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                }
                retrofit = builder.build();
                retrofitMap.put(key, retrofit);
            }
            return retrofit;
        }
    }

    private OkHttpClient getClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider == null) {
            return builder.build();
        }
        builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    Log.d("XApi", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                    return response;
                }
            });
        }
        return builder.build();
    }

    /**
     * Leaves every answer as it is (the app reads its code itself, and codes such as 7002 are
     * valid answers) and posts the code of each answer other than 200 as an ErrorEvent, which the
     * app turns into its message; turns transport and parse failures into NetError.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T model) {
                        if (model instanceof BaseModel && ((BaseModel) model).getCode() != 200) {
                            BusProvider.getBus().post(new ErrorEvent(((BaseModel) model).getCode(), ((BaseModel) model).getMessage()));
                        }
                    }
                }).onErrorResumeNext(new Function<Throwable, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Throwable throwable) {
                        return Flowable.error(ApiSubscriber.toNetError(throwable));
                    }
                });
            }
        };
    }

    /**
     * Requests on the io scheduler, answers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
