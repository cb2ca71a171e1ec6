/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves here. A callback whose
 * result is the response body as text; an error is logged unless a subclass handles it.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? "" : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed, code " + response.code(), response.getException());
    }
}
