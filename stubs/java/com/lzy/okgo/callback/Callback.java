/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves here. Turns the HTTP
 * response into the result type and receives the outcome on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
