/*
 * A base subscriber that forwards every item unchanged to _onNext. onError maps the throwable to
 * an ApiException code and only logs it, so any message shown to the user is up to the subclass.
 */
package com.fenrebex.cracksoundfit.network;

import com.alibaba.fastjson.JSONException;
import com.fenrebex.cracksoundfit.utils.LogUtil;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 订阅者基类：整个返回（{code,msg,data}）交给 _onNext，错误按类型归类后记录日志。
 * 子类可重写 onStart / onCompleted / onError，并调用 super。
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex = handleException(e);
        // Logs the mapped code together with the original throwable's text.
        LogUtil.e("RxSubscriber==code:" + ex.code + " " + e.toString());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    public abstract void _onNext(T t);

    private ApiException handleException(Throwable e) {
        ApiException ex;
        // The first match wins, checked in this order: HttpException (non-2xx status), then
        // JSONException, then IOException; anything else is UNKNOWN.
        if (e instanceof HttpException) {
            ex = new ApiException(e, ApiConstants.HTTP_ERROR);
            ex.msg = "网络错误";
        } else if (e instanceof JSONException) {
            ex = new ApiException(e, ApiConstants.PARSE_ERROR);
            ex.msg = "解析错误";
        } else if (e instanceof IOException) {
            ex = new ApiException(e, ApiConstants.NETWORD_ERROR);
            ex.msg = "连接失败";
        } else {
            ex = new ApiException(e, ApiConstants.UNKNOWN);
            ex.msg = "未知错误";
        }
        return ex;
    }
}
