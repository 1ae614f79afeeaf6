/*
 * Stand-in for OkGo 2.x StringCallback (com.lzy.okgo.callback), which no registry serves: the
 * callback of a request whose body is read as text. All four methods run on the main thread:
 * onBefore, then onSuccess or onError, then onAfter.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when no answer came (e.g. the connection failed). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** s is the body after a success, e the failure after an error. */
    public void onAfter(String s, Exception e) {
    }
}
