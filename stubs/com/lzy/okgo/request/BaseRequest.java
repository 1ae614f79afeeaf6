/*
 * Stand-in for OkGo 2.x BaseRequest (com.lzy.okgo.request), which no registry serves: a request
 * being built (url, tag, params) and sent through okhttp3 with execute(StringCallback). The
 * callbacks are posted on the main looper: onBefore, then onSuccess (a 2xx answer, body read as
 * text) or onError (no answer, another status, or a failure reading it), then onAfter; a request
 * cancelled with OkGo.cancelTag, none of these.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Copies the params as they are now. */
    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, List<String>> e : httpParams.urlParamsMap.entrySet()) {
                params.urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            for (Map.Entry<String, List<File>> e : httpParams.fileParamsMap.entrySet()) {
                params.fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        return (R) this;
    }

    /** The okhttp request for the url and params. */
    protected abstract Request.Builder newRequestBuilder();

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            main.post(() -> callback.onBefore(this));
        }
        final Request request;
        try {
            Request.Builder builder = newRequestBuilder();
            if (tag != null) {
                builder.tag(tag);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            main.post(() -> {
                callback.onError(null, null, e);
                callback.onAfter(null, e);
            });
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (call.isCanceled()) return;
                    callback.onError(call, null, e);
                    callback.onAfter(null, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                Exception failure = null;
                try {
                    body = response.body() == null ? "" : response.body().string();
                    // Every status outside 200 to 299 goes to onError here, while OkGo 2.x sends
                    // only 404 and 5xx answers there and reads the rest as a success.
                    if (!response.isSuccessful()) {
                        failure = new IOException("HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    body = null;
                    failure = e;
                } finally {
                    response.close();
                }
                final String text = body;
                final Exception error = failure;
                main.post(() -> {
                    if (call.isCanceled()) return;
                    if (error == null) {
                        callback.onSuccess(text, call, response);
                        callback.onAfter(text, null);
                    } else {
                        callback.onError(call, response, error);
                        callback.onAfter(null, error);
                    }
                });
            }
        });
    }
}
