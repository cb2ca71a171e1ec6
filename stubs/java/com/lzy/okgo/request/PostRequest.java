/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves here. A POST request; the
 * parameters go into a form-encoded body.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(body.build()).build();
    }
}
