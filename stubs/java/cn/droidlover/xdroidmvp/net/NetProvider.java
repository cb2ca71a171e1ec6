// Stand-in for XDroidMvp's NetProvider (JitPack only, not served): the app's network settings,
// which XApi reads when it builds the OkHttp client and ApiSubscriber asks about errors.
package cn.droidlover.xdroidmvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean configLogEnable();

    /**
     * True when the error was handled here; false hands it on to the subscriber's onFail.
     */
    boolean handleError(NetError error);

    boolean dispatchProgressEnable();
}
