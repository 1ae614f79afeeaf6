/*
 * Gives a reusable transformer for compose(): the subscription runs on the io pool and results are
 * delivered on the Android main thread, so subscribers may touch views; it is used as
 * observable.compose(RxSchedulersHelper.<T>io_main()).
 */
package com.fenrebex.cracksoundfit.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换：在 io 线程请求，在主线程回调
 */
public class RxSchedulersHelper {

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
