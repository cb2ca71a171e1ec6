// Stand-in for XDroidMvp's RequestHandler (JitPack only, not served): hooks that XApi runs around
// every request when the NetProvider hands one in.
package cn.droidlover.xdroidmvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
