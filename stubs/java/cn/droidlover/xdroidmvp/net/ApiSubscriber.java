// Stand-in for XDroidMvp's ApiSubscriber (JitPack only, not served): the subscriber of every
// Retrofit call; a failure becomes a NetError, which goes to onFail unless the NetProvider
// handles it.
package cn.droidlover.xdroidmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error = toNetError(e);
        NetProvider provider = XApi.getCommonProvider();
        if (provider == null || !provider.handleError(error)) {
            onFail(error);
        }
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    protected abstract void onFail(NetError error);

    static NetError toNetError(Throwable e) {
        if (e instanceof NetError) {
            return (NetError) e;
        }
        // Gson's MalformedJsonException is an IOException, so it is tested first.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new NetError(e, NetError.ParseError);
        }
        if (e instanceof IOException) {
            return new NetError(e, NetError.NoConnectError);
        }
        return new NetError(e, NetError.OtherError);
    }
}
